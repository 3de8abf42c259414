package com.fendalor.mmhcustomer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.presenter.net.HttpResponseHandler;
import com.fendalor.mmhcustomer.presenter.net.NetMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Drives the app under Robolectric as a user would: lets the main looper and the clock run while
 * the app's HTTP calls go to the stand-in server, and follows the screens it starts.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up after 15 seconds of real time.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Idles before sleeping, so callbacks already posted run without delay.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as it is, so a timeout or failed assertion is not wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // One more idle runs whatever the awaited answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the app's clock, as a waiting user does. */
    public static void pass(long millis) {
        // Advances the looper's clock and runs the delayed posts that fall due within it, e.g. a
        // one-second postDelayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the app starts another screen, and returns that screen opened and resumed. */
    public static <T extends Activity> T next(Class<T> expected) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return open(expected, started[0]);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Sends a request as the app does (x.http) and returns the server's whole answer. */
    public static JsonObject call(RequestParams params, boolean post) {
        final String[] json = new String[1];
        HttpResponseHandler handler = new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                json[0] = message.getJson();
            }

            @Override
            public void onError(Throwable throwable) {
                // A transport failure still becomes a JSON object, so the caller always gets
                // something to parse.
                json[0] = "{\"transport\":\"" + throwable + "\"}";
            }

            @Override
            public void onFinish() {
            }
        };
        if (post) {
            x.http().post(params, handler);
        } else {
            x.http().get(params, handler);
        }
        waitFor(() -> json[0] != null);
        return JsonParser.parseString(json[0]).getAsJsonObject();
    }

    /** Logs in through the server and stores the user as LoginActivity does. */
    public static UserInfo signIn(String phone, String password) {
        // Takes the "data" field of the login answer as the user.
        UserInfo user = MyGsonUtils.getBeanByJson(call(HttpCent.login(phone, password), true).get("data").toString(), UserInfo.class);
        user.setPhone(phone);
        PreferencesUtils.get(RuntimeEnvironment.getApplication()).putObject("userInfo", user);
        return user;
    }

    /** Glide keeps one instance and disk cache for the JVM; each test's app has its own cache dir. */
    public static void resetGlide() throws Exception {
        for (Class<?> owner : new Class<?>[]{com.bumptech.glide.Glide.class,
                com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class}) {
            // These private static fields hold Glide's single instance and its disk cache. Setting
            // them to null makes the next use build fresh ones for the current app.
            java.lang.reflect.Field single = owner.getDeclaredField(owner == com.bumptech.glide.Glide.class ? "glide" : "wrapper");
            single.setAccessible(true);
            single.set(null, null);
        }
    }
}
