package com.telvetro.agency.recommend;

import android.content.Intent;

import com.dorvenor.sheep.common.base.BaseEvent;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.RecmdSettingCustomerActivity;
import com.telvetro.agency.entitys.CustomerBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H6: pick a target customer. Nothing in the app starts this screen, so the test starts it. */
public class SettingCustomerTest extends RecmdTestBase {

    private CustomerBean mPicked;

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == 204) {
            mPicked = (CustomerBean) event.getData();
        }
    }

    @Test
    public void filtersAndPicksACustomer() {
        loginByPhone("13800001307");
        EventBus.getDefault().register(this);
        RecmdSettingCustomerActivity screen = Robolectric.buildActivity(RecmdSettingCustomerActivity.class,
                new Intent()).setup().visible().get();
        await("all customers", () -> shown(screen).contains("吴昊"));
        screen.findViewById(R.id.rb_attention).performClick();
        await("the starred ones", () -> list(screen).getAdapter().getItemCount() == 2);
        assertTrue(shown(screen).containsAll(java.util.Arrays.asList("张伟", "周芳")));
        rowAt(list(screen), 1).performClick();
        assertEquals("周芳", mPicked.getCustomerName());
        assertTrue(screen.isFinishing());
    }
}
