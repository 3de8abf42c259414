/*
 * Builds one xUtils RequestParams per server call; nothing is sent here. Each public method names
 * a path under BaseApi.BASE_URL and lists its form fields as alternating names and values for the
 * private params builder. That builder attaches the stored login token when a Context is passed
 * and leaves out fields whose value is null. login, getRCode, getFindCode, register, editPassword
 * and getAreas pass null, so no token is read for them. Carts, orders and payment results travel
 * as a single JSON string field built by Gson.
 */
package com.fendalor.mmhcustomer.presenter.net;

import android.content.Context;

import com.fendalor.mmhcustomer.model.entity.CreateOrder;
import com.fendalor.mmhcustomer.model.entity.ShopCar;
import com.fendalor.mmhcustomer.model.entity.UserInfo;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.fendalor.mmhcustomer.presenter.api.PayFeedBackBean;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * 接口参数；带 Context 的请求附上已登录用户的 access_token
 */
public class HttpCent {

    /**
     * keyValues must hold name and value pairs, with a String name at each even index. An odd
     * count throws ArrayIndexOutOfBoundsException on the last name, and a non-String name throws
     * ClassCastException.
     */
    private static RequestParams params(Context context, String path, Object... keyValues) {
        // Paths are appended as given and carry no leading slash, because the default BASE_URL
        // already ends in one.
        RequestParams params = new RequestParams(BaseApi.BASE_URL + path);
        if (context != null) {
            // The login record is read from preferences again on every call, so a new login or
            // logout takes effect on the next request. No stored record, or text Gson can't parse,
            // gives null and so no token.
            UserInfo userInfo = MyGsonUtils.getBeanByJson(PreferencesUtils.get(context).getString("userInfo"), UserInfo.class);
            if (userInfo != null) {
                params.addBodyParameter("access_token", userInfo.getAccess_token());
            }
        }
        // Steps by two: index i is the name and i + 1 is its value.
        for (int i = 0; i < keyValues.length; i += 2) {
            // Only null Strings or objects are skipped; values passed as int or double are
            // autoboxed and so are sent even when they are 0.
            if (keyValues[i + 1] != null) {
                // String.valueOf formats numbers the Java way, so 3 becomes "3" and 113.5 becomes
                // "113.5".
                params.addBodyParameter((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    public static RequestParams show(Context context) {
        return params(context, "version/show");
    }

    /**
     * No Context, so no token is attached; a null phone or password is dropped rather than sent
     * empty.
     */
    public static RequestParams login(String phone, String password) {
        return params(null, "user/login", "phone", phone, "password", password);
    }

    /**
     * Here the Context is the second argument, unlike most methods.
     */
    public static RequestParams loginByToken(String tokenType, Context context, String token) {
        return params(context, "user/loginByToken", "tokenType", tokenType, "token", token);
    }

    public static RequestParams bindAccount(Context context, String tokenType, String token, String phone, String password) {
        return params(context, "user/bindAccount", "tokenType", tokenType, "token", token, "phone", phone, "password", password);
    }

    /**
     * Only phone can be omitted, because type is an int and is always sent.
     */
    public static RequestParams getRCode(String phone, int type) {
        return params(null, "sms/registerCode", "phone", phone, "type", type);
    }

    public static RequestParams getFindCode(String phone, int type) {
        return params(null, "sms/findCode", "phone", phone, "type", type);
    }

    /**
     * A null token or tokenType leaves that field out, and the request carries only the other
     * fields.
     */
    public static RequestParams register(String phone, String tokenType, String code, String password, String token) {
        return params(null, "user/register", "phone", phone, "tokenType", tokenType, "code", code, "password", password, "token", token);
    }

    public static RequestParams editPassword(String phone, String code, String password) {
        return params(null, "user/editPassword", "phone", phone, "code", code, "password", password);
    }

    /**
     * Sends the token as well as the old password.
     */
    public static RequestParams editPasswordByOld(Context context, String phone, String oldPassword, String newPassword) {
        return params(context, "user/editPasswordByOld", "phone", phone, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static RequestParams getInfo(Context context) {
        return params(context, "user/getInfo");
    }

    /**
     * Fields are renamed on the way: sex goes as "gender" and flavorId as "labelId". Both ints are
     * always sent, while a null headImg, nickName or hometown is left out.
     */
    public static RequestParams editUser(Context context, String headImg, String nickName, int sex, String hometown, int flavorId) {
        return params(context, "user/edit", "headImg", headImg, "nickName", nickName, "gender", sex, "hometown", hometown, "labelId", flavorId);
    }

    public static RequestParams banner(Context context) {
        return params(context, "home/banner");
    }

    public static RequestParams advertisement(Context context) {
        return params(context, "home/advertisement");
    }

    public static RequestParams hotAdvisory(Context context) {
        return params(context, "home/hotAdvisory");
    }

    /**
     * code picks the dictionary entry; a null code sends only the token.
     */
    public static RequestParams getByCode(Context context, String code) {
        return params(context, "dictionary/getByCode", "code", code);
    }

    /**
     * 优惠券规则
     */
    public static RequestParams getByCode(Context context) {
        return getByCode(context, "coupon_rule");
    }

    public static RequestParams messageList(Context context, int page) {
        return params(context, "message/list", "page", page);
    }

    public static RequestParams feedback(Context context, String content) {
        return params(context, "feedback/add", "content", content);
    }

    /**
     * Areas by city need no login, so no token is read.
     */
    public static RequestParams getAreas(int cityId) {
        return params(null, "area/list", "cityId", cityId);
    }

    public static RequestParams goodsLabel(Context context) {
        return params(context, "goods/label");
    }

    /**
     * A null goodsLabelId or areaId leaves that field out. rank and both coordinates are always
     * sent, so a longitude of 113.25 goes as "113.25".
     */
    public static RequestParams shopList(Context context, int page, String goodsLabelId, int rank, String areaId, double longitude, double latitude) {
        return params(context, "shop/list", "page", page, "goodsLabelId", goodsLabelId, "rank", rank, "areaId", areaId,
                "longitude", longitude, "latitude", latitude);
    }

    public static RequestParams searchShop(Context context, String keyword, double longitude, double latitude) {
        return params(context, "shop/search", "keyword", keyword, "longitude", longitude, "latitude", latitude);
    }

    public static RequestParams shopInfo(Context context, String shopId) {
        return params(context, "shop/info", "shopId", shopId);
    }

    /**
     * Posts to shop/state, not to a path named after the method.
     */
    public static RequestParams shopShop(Context context, String shopId) {
        return params(context, "shop/state", "shopId", shopId);
    }

    public static RequestParams shopGoods(Context context, String shopId) {
        return params(context, "shop/goods", "shopId", shopId);
    }

    public static RequestParams isCollect(Context context, String shopId) {
        return params(context, "collect/isCollect", "shopId", shopId);
    }

    /**
     * 收藏/取消收藏
     */
    public static RequestParams collect(Context context, String shopId) {
        return params(context, "collect/toggle", "shopId", shopId);
    }

    /**
     * This overload, without shopId, reads collect/list instead of toggling.
     */
    public static RequestParams collect(Context context) {
        return params(context, "collect/list");
    }

    public static RequestParams shoppingCart(Context context, String shopId) {
        return params(context, "cart/list", "shopId", shopId);
    }

    public static RequestParams shoppingCartAdd(Context context, String shopId, int goodsId, int num) {
        return params(context, "cart/add", "shopId", shopId, "goodsId", goodsId, "num", num);
    }

    /**
     * Sends only the row id and its new num, taken from the ShopCar getters.
     */
    public static RequestParams shoppingCartEdit(Context context, ShopCar shopCar) {
        return params(context, "cart/edit", "id", shopCar.getId(), "num", shopCar.getNum());
    }

    /**
     * Sends the whole list as one JSON array string in "list", so one call edits many rows.
     */
    public static RequestParams shoppingCartEdit(Context context, List<ShopCar> shopCars) {
        return params(context, "cart/editList", "list", new Gson().toJson(shopCars));
    }

    /**
     * type and flag are ints, so both are always sent, 0 included.
     */
    public static RequestParams evaluate(Context context, int page, String shopId, int type, int flag) {
        return params(context, "evaluate/list", "page", page, "shopId", shopId, "type", type, "flag", flag);
    }

    /**
     * Shares its name with the wish reply list, but takes no page and posts the evaluate id as
     * "id".
     */
    public static RequestParams replyList(Context context, int evaluateId) {
        return params(context, "evaluate/replyList", "id", evaluateId);
    }

    public static RequestParams getAddress(Context context) {
        return params(context, "address/list");
    }

    /**
     * Both coordinates are always sent, 0.0 included, because doubles are never null.
     */
    public static RequestParams addAddress(Context context, String name, String phone, String address, double latitude, double longitude) {
        return params(context, "address/add", "name", name, "phone", phone, "address", address, "latitude", latitude, "longitude", longitude);
    }

    public static RequestParams getShopCoupon(Context context, int page, String shopId) {
        return params(context, "coupon/shop", "page", page, "shopId", shopId);
    }

    public static RequestParams couponList(Context context, int page) {
        return params(context, "coupon/list", "page", page);
    }

    /**
     * 领取优惠券
     */
    public static RequestParams getCoupon(Context context, int couponId) {
        // The coupon id travels under the field name "id".
        return params(context, "coupon/get", "id", couponId);
    }

    public static RequestParams listByUserId(Context context) {
        return params(context, "coupon/listByUserId");
    }

    /**
     * 本店订单金额可用的优惠券
     */
    public static RequestParams listByShop(Context context, String shopId, double amount) {
        // amount is sent as double text, so 58 goes as "58.0".
        return params(context, "coupon/listByShop", "shopId", shopId, "amount", amount);
    }

    /**
     * The whole CreateOrder object is sent as one JSON string field, "order".
     */
    public static RequestParams createOrder(Context context, CreateOrder createOrder) {
        return params(context, "order/create", "order", new Gson().toJson(createOrder));
    }

    /**
     * 未支付订单取消，库存和优惠券退回
     */
    public static RequestParams remarkGoodsStock(Context context, String orderId) {
        // orderId is a String here, while orderDel takes an int.
        return params(context, "order/cancel", "id", orderId);
    }

    public static RequestParams alipay(Context context, String orderId) {
        return params(context, "pay/alipay", "id", orderId);
    }

    /**
     * Sends the same single id field as the other payment call, to a different path.
     */
    public static RequestParams wChatPay(Context context, String orderId) {
        return params(context, "pay/wx", "id", orderId);
    }

    /**
     * The payment result object goes back as JSON in "result".
     */
    public static RequestParams getaliPayNotify(Context context, PayFeedBackBean payFeedBackBean) {
        return params(context, "pay/aliNotify", "result", new Gson().toJson(payFeedBackBean));
    }

    /**
     * One of three paged order lists, which differ only in their path.
     */
    public static RequestParams haveInHand(Context context, int page) {
        return params(context, "order/haveInHand", "page", page);
    }

    public static RequestParams pendingEvaluation(Context context, int page) {
        return params(context, "order/pendingEvaluation", "page", page);
    }

    public static RequestParams completed(Context context, int page) {
        return params(context, "order/completed", "page", page);
    }

    public static RequestParams orderDel(Context context, int orderId) {
        return params(context, "order/del", "id", orderId);
    }

    /**
     * like is sent as "status". A null content or img leaves that field out, while the star counts
     * are always sent.
     */
    public static RequestParams completedPJ(Context context, int orderId, int shopStarNum, int distributionStarNum, String content, String img, int like) {
        return params(context, "order/evaluate", "id", orderId, "shopStarNum", shopStarNum, "distributionStarNum", distributionStarNum,
                "content", content, "img", img, "status", like);
    }

    public static RequestParams allWish(Context context, int page) {
        return params(context, "wish/list", "page", page);
    }

    /**
     * Sends the token only, with no paging, unlike wish/list.
     */
    public static RequestParams myWish(Context context) {
        return params(context, "wish/mine");
    }

    /**
     * A null photo leaves that field out.
     */
    public static RequestParams addWish(Context context, String content, String photo) {
        return params(context, "wish/add", "content", content, "photo", photo);
    }

    /**
     * replyId 为 "0" 时评论心愿本身
     */
    public static RequestParams addReply(Context context, String wishId, String replyId, String content) {
        return params(context, "wish/reply", "wishId", wishId, "replyId", replyId, "content", content);
    }

    public static RequestParams replyList(Context context, int page, int wishId) {
        return params(context, "wish/replyList", "page", page, "wishId", wishId);
    }

    /**
     * 点赞
     */
    public static RequestParams fabulous(Context context, int wishId) {
        return params(context, "wish/fabulous", "wishId", wishId);
    }

    /**
     * Deletes by wishId, the same field name the like call uses.
     */
    public static RequestParams delWish(Context context, int wishId) {
        return params(context, "wish/del", "wishId", wishId);
    }
}
