package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one search at a time: b records the type of the last request and d the token flag, so a
 * second request started before the first answers changes how the first reply is parsed.
 */
public class a implements ICloudCenter {
   private CloudListener c;
   private int b;
   private boolean d;
   private boolean e;
   protected final Lock a;
   private AsyncHttpClient f;
   String h;
   Handler g;

   public a() {
      this.a = new ReentrantLock();
      this.d = true;
      this.e = true;
      this.f = new AsyncHttpClient();
      this.g = new Handler(Looper.getMainLooper());
   }

   final boolean a() {
      return Looper.myLooper() == Looper.getMainLooper();
   }

   private boolean d(String url) {
      if(url == null) {
         return false;
      } else {
         // Returns true once the request is queued; the result or error arrives later through b.
         this.f.get(url, new b(this));
         return true;
      }
   }

   // Appends the optional token, the phone info and the optional signature to the request URL
   private String e(String url) {
      // Null or empty input yields null, which d(String) turns into a false return without a
      // request.
      if(url != null && !url.equals("")) {
         String authToken = HttpClient.getAuthToken();
         // With no auth token the listener is told -4 straight away and no request is sent.
         if(authToken == null) {
            this.a(-4);
            return null;
         } else {
            String withInfo = url;
            if(this.d) {
               withInfo = url + "&token=" + AppMD5.encodeUrlParamsValue(authToken);
            }

            // The signature must be computed after the token and phone info are appended, since it
            // covers the whole encoded query.
            url = withInfo = withInfo + HttpClient.getPhoneInfo();
            if(this.e) {
               url = withInfo + "&sign=" + AppMD5.getSignMD5String(Uri.parse(withInfo).buildUpon().build().getEncodedQuery());
            }

            return url;
         }
      } else {
         return null;
      }
   }

   final void f(String response) {
      JSONObject json;
      try {
         json = new JSONObject(response);
      } catch (JSONException ex) {
         ex.printStackTrace();
         this.a(1);
         return;
      }

      // The reply is parsed by the type set by the most recent request, not the one that sent it.
      switch(this.b) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();

         try {
            searchResult.parseFromJSON(json);
         } catch (JSONException ex) {
            ex.printStackTrace();
         }

         // Listener calls run under lock a, so a listener swap through a(CloudListener) never
         // happens mid-callback.
         this.a.lock();

         try {
            this.c.onGetSearchResult(searchResult, searchResult.status);
            return;
         } finally {
            this.a.unlock();
         }
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();

         try {
            detailResult.parseFromJSON(json);
         } catch (JSONException ex) {
            ex.printStackTrace();
         }

         this.a.lock();

         try {
            this.c.onGetDetailSearchResult(detailResult, detailResult.status);
            return;
         } finally {
            this.a.unlock();
         }
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();

         try {
            rgcResult.parseFromJSON(json);
         } catch (JSONException ex) {
            ex.printStackTrace();
         }

         // This case has no return, so it falls through to the empty default.
         this.a.lock();

         try {
            this.c.onGetCloudRgcResult(rgcResult, rgcResult.status);
         } finally {
            this.a.unlock();
         }
      default:
      }
   }

   @Override
   public void a(CloudListener listener) {
      this.a.lock();
      this.c = listener;
      this.a.unlock();
   }

   @Override
   public boolean a(String url) {
      // The type must be set before e runs, because e can report -4 through a(int), which picks
      // the callback by this type.
      this.b = 10001;
      // Only the reverse geocoding call c adds the token; both search calls send without it.
      this.d = false;
      return this.d(this.e(url));
   }

   @Override
   public boolean b(String url) {
      this.b = 10002;
      this.d = false;
      return this.d(this.e(url));
   }

   @Override
   public boolean c(String url) {
      this.b = 10003;
      this.d = true;
      return this.d(this.e(url));
   }

   // Reports an error code with an empty result of the current search type
   void a(int errorCode) {
      switch(this.b) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();
         this.a.lock();

         try {
            this.c.onGetSearchResult(searchResult, errorCode);
            return;
         } finally {
            this.a.unlock();
         }
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();
         this.a.lock();

         try {
            this.c.onGetDetailSearchResult(detailResult, errorCode);
            return;
         } finally {
            this.a.unlock();
         }
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();
         this.a.lock();

         try {
            this.c.onGetCloudRgcResult(rgcResult, errorCode);
            return;
         } finally {
            this.a.unlock();
         }
      default:
      }
   }
}
