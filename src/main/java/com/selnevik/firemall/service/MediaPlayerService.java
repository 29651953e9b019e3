/*
 * Plays one audio stream at a time in the background and keeps the controlling UI and a status-bar
 * notification in step with it. Commands arrive in two ways: as Bus_MediaControllerBean events on
 * the event bus, or as broadcasts from the notification's play/pause and close buttons. Playback
 * state goes back out by reposting the one shared Bus_UpdateMediaBean. The player is created in
 * onStartCommand, prepares asynchronously and starts in onPrepared. While it plays, a Handler loop
 * posts the current position every 200 ms, and each pause, stop, seek, completion or hide clears
 * that loop.
 */
package com.selnevik.firemall.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Bus_MediaControllerBean;
import com.selnevik.firemall.bean.Bus_UpdateMediaBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.utils.eventbus.Subscribe;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 音频播放服务
 */

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Actions sent by the notification's play/pause and close buttons; the receiver registered in
     * onCreate listens for both.
     */
    private static final String ACITON_START = "com.ciic.unitown.media.start";
    private static final String ACTION_CLOSE = "com.ciic.unitown.media.close";
    private MediaPlayer mediaPlayer;
    /**
     * One bean is reused for every post, so fields set by an earlier post, such as duration or
     * isClose, stay until overwritten.
     */
    private Bus_UpdateMediaBean mediaBean = new Bus_UpdateMediaBean();
    private MyBrocastReceiver myBrocastReceiver;
    private NotificationManager notificationManager;
    private String iconUrl;
    private String musicName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACITON_START);
        intentFilter.addAction(ACTION_CLOSE);
        myBrocastReceiver = new MyBrocastReceiver();
        registerReceiver(myBrocastReceiver, intentFilter);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The player is created only when none exists; after RELEASE nulls it, the next start
        // command builds a new one with the same listeners.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            //设置一些监听器
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pending ticks are removed before the player goes away, because handleMessage reads the
        // player's position.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unregisterReceiver(myBrocastReceiver);
        super.onDestroy();
    }

    /**
     * Records the name and icon used by showNotification, then loads the new source; playback
     * begins later in onPrepared.
     */
    private void startMusic(final Bus_MediaControllerBean bean) {
        if (bean.url == null) {
            ToastUtils.showToast("资源不存在");
            return;
        }

        iconUrl = bean.iconUrl;
        musicName = bean.musicName;

        new Thread() {
            @Override
            public void run() {
                try {
                    // A player released by RELEASE loads nothing. reset returns the player to
                    // idle, so a new data source is accepted even while a track plays.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(bean.url);
                        mediaPlayer.prepareAsync();
                    }
                } catch (IOException e) {
                    // A failed setDataSource is only printed: no state is posted and onPrepared
                    // never runs.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Subscribe
    public void onEventMainThread(Bus_MediaControllerBean mediaControllerBean) {
        switch (mediaControllerBean.playType) {
            case START:
                startMusic(mediaControllerBean);
                // The pause icon shows at once because playback is expected to start; the
                // notification uses the musicName that startMusic just stored.
                showNotification(R.drawable.iv_pause);
                break;

            case PAUSE:
                handleStartOrPause();
                break;

            case STOP:
                handleStop();
                break;

            // After this, START loads nothing until onStartCommand runs again and creates a new
            // player.
            case RELEASE:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                handler.removeCallbacksAndMessages(null);
                break;

            case SEEK:
                // The ticker stops for the seek and onSeekComplete restarts it; when nothing is
                // playing no seek happens and the ticker stays stopped. seekTo takes milliseconds.
                handler.removeCallbacksAndMessages(null);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int pro = mediaControllerBean.progress;
                    mediaPlayer.seekTo(pro);
                }
                break;

            // Hiding the controls only stops position updates; playback continues.
            case INVISIBLE:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                break;

            case VISIBLE:
                // Showing the controls sends one position update at once and restarts the 200 ms
                // ticker, but only while playing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    mediaBean.currentPosition = currentPosition;
                    mediaBean.isComplete = false;
                    EventBus.getDefault().post(mediaBean);
                    handler.sendEmptyMessageDelayed(0, 200);
                }
                break;
        }

    }

    /**
     * The closed state is posted before stopping; isClose set tells subscribers the player was
     * shut, unlike a natural completion. reset leaves the player idle for the next START.
     */
    private void handleStop() {
        if (mediaPlayer != null) {
            mediaBean.currentPosition = 0;
            mediaBean.isComplete = true;
            mediaBean.isClose = true; //表示关闭了播放器
            EventBus.getDefault().post(mediaBean);
            mediaPlayer.stop();
            mediaPlayer.reset();
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 启动暂停播放
     */
    private void handleStartOrPause() {
        new Thread() {
            @Override
            public void run() {
                // After RELEASE there is no player to pause or start.
                if (mediaPlayer == null) {
                    return;
                }
                // Pause posts isComplete true with the full duration and stops the ticker; start
                // posts isComplete false and resumes the ticker after 200 ms.
                if (mediaPlayer.isPlaying()) {
                    System.out.println("pause----------------------------");
                    mediaPlayer.pause();

                    int duration = mediaPlayer.getDuration();
                    mediaBean.duration = duration;
                    mediaBean.isComplete = true;
                    mediaBean.isClose = false;
                    EventBus.getDefault().post(mediaBean);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    System.out.println("start----------------------------");
                    mediaPlayer.start();

                    int duration = mediaPlayer.getDuration();
                    mediaBean.duration = duration;
                    mediaBean.isComplete = false;
                    EventBus.getDefault().post(mediaBean);
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * 播放结束时调用
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Position 0 with isComplete true marks the end of the track, while isClose keeps its last
        // value. The ticker stops and notification 100 is removed.
        mediaBean.currentPosition = 0;
        mediaBean.isComplete = true;
        EventBus.getDefault().post(mediaBean);

        handler.removeCallbacksAndMessages(null);
        if (notificationManager != null) {
            notificationManager.cancel(100);
        }
    }

    /**
     * 播放错误时调用
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not call onCompletion after
        // an error. It is called here, so the ticker stops and subscribers and the notification see
        // that playback has ended.
        onCompletion(mp);
        // reset returns the player to idle so a later START can set a new source.
        mp.reset();
        return true;
    }

    /**
     * 准备回调方法
     *
     * @param mp
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        new Thread() {
            @Override
            public void run() {
                mediaPlayer.start();
                // Clearing left-over ticks before queueing one keeps a single 200 ms loop running
                // after a restart or track change.
                handler.removeCallbacksAndMessages(null);

                int duration = mp.getDuration();
                mediaBean.duration = duration;

                mediaBean.isComplete = false;
                mediaBean.isClose = false;
                mediaBean.currentPosition = mp.getCurrentPosition();

                EventBus.getDefault().post(mediaBean);
                handler.sendEmptyMessageDelayed(0, 200);
            }
        }.start();
    }

    /**
     * 状态栏通知
     * 1、ContentView需要自己写 2、PendingIntent需要自己设置
     */
    private void showNotification(@DrawableRes int id) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        //自定义通知
        final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.view_notification);
        // The notification shows year/month/day hour:minute for the moment it is built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String time = sdf.format(new Date());
        // id is the play/pause button image: iv_pause while playing, iv_start while paused.
        remoteViews.setImageViewResource(R.id.iv_start, id);
        remoteViews.setTextViewText(R.id.tv_time, time);
        remoteViews.setTextViewText(R.id.tv_name, musicName);

        BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils();
        ImageView imageView = new ImageView(this);
        // The icon loads through xUtils into an ImageView made only for this purpose. On success
        // the callback writes the bitmap into remoteViews; a failed load leaves the layout's own
        // image.
        bitmapUtils.display(imageView, iconUrl, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                remoteViews.setImageViewBitmap(R.id.iv_head, bitmap);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

            }
        });

        Intent intent = new Intent();
        intent.setAction(ACITON_START);                    //播放/暂停按钮
        // Distinct request codes and actions keep the play/pause and close PendingIntents apart,
        // and FLAG_UPDATE_CURRENT reuses each across rebuilds.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_start, pendingIntent);

        Intent intent1 = new Intent();
        intent1.setAction(ACTION_CLOSE);                  //关闭按钮
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 2, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, pendingIntent1);

        //创建通知
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.logo);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Id 100 is shared with the cancels in onCompletion and on ACTION_CLOSE, and each call
        // replaces the previous notification.
        notificationManager.notify(100, notification);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // An immediate tick restarts the position loop that the SEEK command stopped.
        handler.sendEmptyMessage(0);
    }

    /**
     * 定时器，定时发送数据给控制栏
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            mediaBean.currentPosition = currentPosition;
            mediaBean.isComplete = false;
            EventBus.getDefault().post(mediaBean);
            handler.sendEmptyMessageDelayed(0, 200);
        }
    };

    /**
     * Handles the notification buttons: play/pause toggles playback, and close stops the player
     * and removes the notification.
     */
    private class MyBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case ACITON_START:
                        // Resolves to the receiver's own handleStartOrPause below, which also
                        // redraws the notification icon, not to the service's method.
                        handleStartOrPause();
                        break;

                    case ACTION_CLOSE:
                        handleStop();
                        if (notificationManager != null) {
                            notificationManager.cancel(100);
                        }
                        break;
                }
            }
        }

        /**
         * 启动暂停播放
         */
        private void handleStartOrPause() {
            new Thread() {
                @Override
                public void run() {
                    // After RELEASE there is no player to pause or start.
                    if (mediaPlayer == null) {
                        return;
                    }
                    // As the controller's own pause and start do, the ticker stops on pause and
                    // starts again on start, and the pause is posted.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaBean.isComplete = true;
                        EventBus.getDefault().post(mediaBean);
                        handler.removeCallbacksAndMessages(null);
                        // The play icon is shown while paused and the pause icon while playing.
                        showNotification(R.drawable.iv_start);
                    }else {
                        mediaPlayer.start();
                        handler.sendEmptyMessageDelayed(0, 200);
                        showNotification(R.drawable.iv_pause);
                    }
                }
            }.start();
        }
    }

}
