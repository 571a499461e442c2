/*
 * Opens every activity in the app's manifest under Robolectric and collects the ones that throw
 * instead of stopping at the first. Some screens get intents built by hand with the extras they
 * need. Any manifest activity that none of those intents names gets a bare intent with no extras.
 * Each intent is set up, left running for about 300 ms of wall time, then paused, stopped and
 * destroyed. The test then asserts that the failure map is empty, so a single run reports every
 * screen that failed.
 */
package com.ixvelio.azy;

import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.ixvelio.azy.activity.DetailActivity;
import com.ixvelio.azy.activity.GoodDoctorActivity;
import com.ixvelio.azy.activity.GoodDoctorDetailActivity;
import com.ixvelio.azy.activity.GoodHospitalDetailActivity;
import com.ixvelio.azy.activity.GoodsActivity;
import com.ixvelio.azy.activity.about.AboutActivity;
import com.ixvelio.azy.activity.auth.AuthActivity;
import com.ixvelio.azy.activity.dati.DTActivity;
import com.ixvelio.azy.activity.dati.DTActivity2;
import com.ixvelio.azy.activity.order.OrderActivity;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.HospitalInfo;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.buygoods.BuyFragmentActivity;
import com.ixvelio.azy.fragment.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Every activity of the manifest opens, with the extras its starters give, while the backend
 * replacement answers: catches missing views, resources and classes.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    /**
     * Filled in call order. Each entry is the same Intent object that open returns, so chained
     * putExtra calls change the recorded intent.
     */
    private final List<Intent> intents = new ArrayList<>();

    /**
     * Records the intent before returning it, so the extras the caller adds afterwards travel with
     * it when the screens are built below.
     */
    private Intent open(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intents.add(intent);
        return intent;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        // Called before any screen is built, so requests made while the screens open find the
        // backend started.
        AppTestSupport.backend();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        TreeSet<String> declared = new TreeSet<>();
        // GET_ACTIVITIES fills the activities array. The TreeSet sorts and deduplicates the names,
        // and names starting with com.luck. are never added, so those activities are never opened.
        for (ActivityInfo info : pm.getPackageInfo("com.ixvelio.azy", PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith("com.luck.")) {
                declared.add(info.name);
            }
        }
        // The same class is listed twice with different "from" values. The list keeps both
        // entries, so both variants are opened.
        open(GoodDoctorActivity.class).putExtra("from", GoodDoctorActivity.DOCTOR);
        open(GoodDoctorActivity.class).putExtra("from", GoodDoctorActivity.HSOPITAL);
        open(GoodDoctorDetailActivity.class).putExtra("doctor", new DoctorInfo());
        open(GoodHospitalDetailActivity.class).putExtra("hospital", new HospitalInfo());
        open(DetailActivity.class).putExtra("NewsDetailsInfo", new NewsDetailsInfo());
        open(GoodsActivity.class).putExtra("position", 1).putExtra("name", "肿瘤基因检测");
        open(BuyFragmentActivity.class).putExtra(GoodsActivity.GOODS_CHOOSE_ID, 1);
        open(MessageListActivity.class).putExtra("chat_id", "1000");
        open(DTActivity.class).putExtra("url", "about:blank");
        open(DTActivity2.class).putExtra("service", "about:blank");
        for (String from : new String[]{SettingFragment.SETTING_FROM_QUESTION,
                SettingFragment.SETTING_FROM_VIP, SettingFragment.SETTING_FROM_ABOUT}) {
            open(AboutActivity.class).putExtra(SettingFragment.SETTING_FROM, from);
        }
        for (String from : new String[]{SettingFragment.SETTING_FROM_AUTH1, SettingFragment.SETTING_FROM_AUTH2}) {
            open(AuthActivity.class).putExtra(SettingFragment.SETTING_FROM, from);
        }
        for (String from : new String[]{SettingFragment.SETTING_FROM_ORDER, SettingFragment.SETTING_FROM_SAMPLE}) {
            open(OrderActivity.class).putExtra(SettingFragment.SETTING_FROM, from);
        }
        // Class names that already have a hand-built intent. GoodDoctorActivity appears twice in
        // intents but once here, so it gets no extra bare intent.
        TreeSet<String> withExtras = new TreeSet<>();
        for (Intent intent : intents) {
            withExtras.add(intent.getComponent().getClassName());
        }
        for (String name : declared) {
            if (!withExtras.contains(name)) {
                // A bare intent naming the class, with no extras, for any declared screen not
                // covered above.
                intents.add(new Intent().setClassName("com.ixvelio.azy", name));
            }
        }

        // The key joins the class name with the extras, so the two GoodDoctorActivity runs cannot
        // overwrite each other. The TreeMap keeps the assertion's output in a stable order.
        Map<String, String> failed = new TreeMap<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getClassName();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(name);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
                // The deadline is fixed once, so the waitFor condition only turns true after 300
                // ms of wall time have passed since setup.
                long until = System.currentTimeMillis() + 300;
                waitFor(() -> System.currentTimeMillis() > until);
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                failed.put(name + " " + intent.getExtras(), String.valueOf(t));
            }
        }
        // Without this check, a manifest lookup that returned few activities would leave the
        // failure map empty and the test would pass without opening anything.
        assertTrue(declared.size() > 25);
        // Comparing against an empty map prints every failed key and its throwable when the
        // assertion fails.
        assertEquals(new TreeMap<String, String>(), failed);
    }
}
