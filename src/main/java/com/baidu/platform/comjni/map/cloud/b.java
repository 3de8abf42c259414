package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * Turns HTTP outcomes into listener calls on the owning a.
 */
class b extends HttpClient.ProtoResultCallback {
   final a a_4;

   b(a owner) {
      this.a_4 = owner;
   }

   @Override
   public void onFailed(HttpClient.HttpStateError error) {
      // Network errors map to -3, and every other failure to 1.
      if(error == HttpClient.HttpStateError.NETWORK_ERROR) {
         this.a_4.a(-3);
      } else {
         this.a_4.a(1);
      }
   }

   @Override
   public void onSuccess(String response) {
      this.a_4.h = response;
      // Results are handled on the main thread, so listener callbacks always run there.
      if(this.a_4.a()) {
         this.a_4.f(response);
      } else {
         this.a_4.g.post(new c(this, response));
      }
   }
}
