/*
 * Relays the HTTP outcome of one request back to its a instance: failures become error codes
 * through reportError, and a successful body is saved in lastResponse and then parsed on the main
 * thread.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
   final a center;

   b(a owner) {
      this.center = owner;
   }

   @Override
   public void onFailed(HttpClient.HttpStateError error) {
      if(error == HttpClient.HttpStateError.NETWORK_ERROR) {
         this.center.reportError(-3);
      } else {
         this.center.reportError(1);
      }
   }

   @Override
   public void onSuccess(String response) {
      this.center.lastResponse = response;
      if(this.center.isMainThread()) {
         this.center.handleResponse(response);
      } else {
         this.center.mainHandler.post(new c(this, response));
      }
   }
}
