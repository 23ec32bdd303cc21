/*
 * Posts String events on the default EventBus around a presenter's register and unregister calls
 * and counts what its subscriber method receives. A presenter with no subscriber method is
 * registered as well, and must end up not registered on the bus, without an error.
 */
package com.hd.patrolsdk.base.presenter;

import com.hd.patrolsdk.base.view.IBaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
/** Presenters get EventBus events between register and unregister, when they subscribe to any. */
public class BasePresenterTest {

    /**
     * A presenter subclass with one String subscriber; received counts its calls.
     */
    public static class Listening extends BasePresenter<IBaseView> {
        int received;

        @Subscribe
        public void onEvent(String event) {
            received++;
        }
    }

    @Test
    public void subscriberReceivesOnlyWhileRegistered() {
        Listening presenter = new Listening();
        presenter.register();
        EventBus.getDefault().post("a");
        presenter.unregister();
        EventBus.getDefault().post("b");
        // Only the event posted while registered is counted, not the one posted after unregister.
        assertEquals(1, presenter.received);
    }

    @Test
    public void presenterWithoutSubscriberRegistersWithoutError() {
        BasePresenter<IBaseView> plain = new BasePresenter<IBaseView>() { };
        plain.register();
        // EventBus rejects registering a class that has no subscriber methods, so register must
        // leave such a presenter off the bus.
        assertFalse(EventBus.getDefault().isRegistered(plain));
        plain.unregister();
    }
}
