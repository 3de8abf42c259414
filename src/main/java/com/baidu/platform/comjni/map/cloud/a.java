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
 * Holds one search at a time: searchType records the type of the last request and withToken the
 * token flag, so a second request started before the first answers changes how the first reply is
 * parsed.
 */
public class a implements ICloudCenter {
   private CloudListener listener;
   private int searchType;
   private boolean withToken;
   private boolean withSign;
   protected final Lock listenerLock;
   private AsyncHttpClient httpClient;
   String lastResponse;
   Handler mainHandler;

   public a() {
      this.listenerLock = new ReentrantLock();
      this.withToken = true;
      this.withSign = true;
      this.httpClient = new AsyncHttpClient();
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   final boolean isMainThread() {
      return Looper.myLooper() == Looper.getMainLooper();
   }

   private boolean send(String url) {
      if(url == null) {
         return false;
      } else {
         // Returns true once the request is queued; the result or error arrives later through b.
         this.httpClient.get(url, new b(this));
         return true;
      }
   }

   // Appends the optional token, the phone info and the optional signature to the request URL
   private String signUrl(String url) {
      // Null or empty input yields null, which send(String) turns into a false return without a
      // request.
      if(url != null && !url.equals("")) {
         String authToken = HttpClient.getAuthToken();
         // With no auth token the listener is told -4 straight away and no request is sent.
         if(authToken == null) {
            this.reportError(-4);
            return null;
         } else {
            String withInfo = url;
            if(this.withToken) {
               withInfo = url + "&token=" + AppMD5.encodeUrlParamsValue(authToken);
            }

            // The signature must be computed after the token and phone info are appended, since it
            // covers the whole encoded query.
            url = withInfo = withInfo + HttpClient.getPhoneInfo();
            if(this.withSign) {
               url = withInfo + "&sign=" + AppMD5.getSignMD5String(Uri.parse(withInfo).buildUpon().build().getEncodedQuery());
            }

            return url;
         }
      } else {
         return null;
      }
   }

   final void handleResponse(String response) {
      JSONObject json;
      try {
         json = new JSONObject(response);
      } catch (JSONException ex) {
         ex.printStackTrace();
         this.reportError(1);
         return;
      }

      // The reply is parsed by the type set by the most recent request, not the one that sent it.
      switch(this.searchType) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();

         try {
            searchResult.parseFromJSON(json);
         } catch (JSONException ex) {
            ex.printStackTrace();
         }

         // Listener calls run under listenerLock, so a listener swap through a(CloudListener)
         // never happens mid-callback.
         this.listenerLock.lock();

         try {
            this.listener.onGetSearchResult(searchResult, searchResult.status);
            return;
         } finally {
            this.listenerLock.unlock();
         }
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();

         try {
            detailResult.parseFromJSON(json);
         } catch (JSONException ex) {
            ex.printStackTrace();
         }

         this.listenerLock.lock();

         try {
            this.listener.onGetDetailSearchResult(detailResult, detailResult.status);
            return;
         } finally {
            this.listenerLock.unlock();
         }
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();

         try {
            rgcResult.parseFromJSON(json);
         } catch (JSONException ex) {
            ex.printStackTrace();
         }

         // This case has no return, so it falls through to the empty default.
         this.listenerLock.lock();

         try {
            this.listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
         } finally {
            this.listenerLock.unlock();
         }
      default:
      }
   }

   @Override
   public void a(CloudListener listener) {
      this.listenerLock.lock();
      this.listener = listener;
      this.listenerLock.unlock();
   }

   @Override
   public boolean a(String url) {
      // The type must be set before signUrl runs, because signUrl can report -4 through
      // reportError, which picks the callback by this type.
      this.searchType = 10001;
      // Only the reverse geocoding call c adds the token; both search calls send without it.
      this.withToken = false;
      return this.send(this.signUrl(url));
   }

   @Override
   public boolean b(String url) {
      this.searchType = 10002;
      this.withToken = false;
      return this.send(this.signUrl(url));
   }

   @Override
   public boolean c(String url) {
      this.searchType = 10003;
      this.withToken = true;
      return this.send(this.signUrl(url));
   }

   // Reports an error code with an empty result of the current search type
   void reportError(int errorCode) {
      switch(this.searchType) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();
         this.listenerLock.lock();

         try {
            this.listener.onGetSearchResult(searchResult, errorCode);
            return;
         } finally {
            this.listenerLock.unlock();
         }
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();
         this.listenerLock.lock();

         try {
            this.listener.onGetDetailSearchResult(detailResult, errorCode);
            return;
         } finally {
            this.listenerLock.unlock();
         }
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();
         this.listenerLock.lock();

         try {
            this.listener.onGetCloudRgcResult(rgcResult, errorCode);
            return;
         } finally {
            this.listenerLock.unlock();
         }
      default:
      }
   }
}
