/*
 * Checks that a post on the event bus reaches only subscribers that are still registered and whose
 * @Subscribe method takes the posted event's type. Three subscribers are registered and one is
 * unregistered again. An order-detail event is then posted, and the main looper is drained before
 * each subscriber's list is checked.
 */
package com.selnevik.firemall.utils.eventbus;

import android.os.Looper;

import com.selnevik.firemall.bean.Bus_UpdateCustomerList;
import com.selnevik.firemall.bean.Bus_UpdateOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Records each order-detail event it receives, in arrival order, so the test can count
     * deliveries and compare instances.
     */
    static class OrderSubscriber {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEventMainThread(Bus_UpdateOrderDetail event) {
            got.add(event);
        }
    }

    static class CustomerSubscriber {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEventMainThread(Bus_UpdateCustomerList event) {
            got.add(event);
        }
    }

    @Test
    public void postReachesOnlyRegisteredSubscribersOfThatType() {
        OrderSubscriber registered = new OrderSubscriber();
        OrderSubscriber unregistered = new OrderSubscriber();
        CustomerSubscriber otherType = new CustomerSubscriber();
        EventBus bus = EventBus.getDefault();
        bus.register(registered);
        bus.register(unregistered);
        bus.register(otherType);
        bus.unregister(unregistered);

        Bus_UpdateOrderDetail event = new Bus_UpdateOrderDetail();
        bus.post(event);
        // Delivery to onEventMainThread methods can be queued on the main looper, so the queue is
        // run before asserting; otherwise the lists could still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, registered.got.size());
        // Identity check: the subscriber must get the very instance that was posted.
        assertTrue(registered.got.get(0) == event);
        assertTrue(unregistered.got.isEmpty());
        assertTrue(otherType.got.isEmpty());
        // Unregistering at the end keeps these subscribers from receiving events posted by later
        // tests that also use getDefault().
        bus.unregister(registered);
        bus.unregister(otherType);
    }
}
