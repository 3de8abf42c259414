/*
 * Holds one notification in tagged form: msgType picks the kind, and one of sysMessage, order,
 * userWish or wishMessage carries the body. Nothing here enforces which payload matches which
 * type, so readers should switch on msgType before reading a payload, and the others may be null.
 * Unlike most entity types here, Message and its three nested beans are not Serializable.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 消息（msgType 0 系统 1 订单完成 2 心愿 3 心愿回复 4 退款）
 */
public class Message {

    /**
     * Any int is accepted here; nothing checks it against the listed types.
     */
    private int msgType;
    /**
     * This publishTime is stored apart from the publishTime inside each payload bean, and nothing
     * keeps the two in sync.
     */
    private String publishTime;
    private SysMessageBean sysMessage;
    /**
     * order reuses JXZOrder, which is Serializable, but that does not make Message serializable.
     */
    private JXZOrder order;
    private UserWishBean userWish;
    private WishMessageBean wishMessage;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public SysMessageBean getSysMessage() {
        return sysMessage;
    }

    public void setSysMessage(SysMessageBean sysMessage) {
        this.sysMessage = sysMessage;
    }

    public JXZOrder getOrder() {
        return order;
    }

    public void setOrder(JXZOrder order) {
        this.order = order;
    }

    public UserWishBean getUserWish() {
        return userWish;
    }

    public void setUserWish(UserWishBean userWish) {
        this.userWish = userWish;
    }

    public WishMessageBean getWishMessage() {
        return wishMessage;
    }

    public void setWishMessage(WishMessageBean wishMessage) {
        this.wishMessage = wishMessage;
    }

    /**
     * Carries a system notice as four strings: title, publish time, source and content.
     */
    public static class SysMessageBean {
        private String title;
        private String publishTime;
        private String source;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A reduced view of a wish with author, photo, time and text. WishMessageBean reuses it for
     * the wish it answers.
     */
    public static class UserWishBean {
        private PersonalInfo user;
        private String photo;
        private String publishTime;
        private String content;

        public PersonalInfo getUser() {
            return user;
        }

        public void setUser(PersonalInfo user) {
            this.user = user;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Holds a reply to a wish: its own id, the wishId it answers, the replier, the embedded wish
     * and the reply text. UserWishBean has no id field, so wishId is the only link from the reply
     * back to the wish record.
     */
    public static class WishMessageBean {
        private int id;
        private int wishId;
        private PersonalInfo user;
        private UserWishBean wish;
        private String content;
        private String publishTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getWishId() {
            return wishId;
        }

        public void setWishId(int wishId) {
            this.wishId = wishId;
        }

        public PersonalInfo getUser() {
            return user;
        }

        public void setUser(PersonalInfo user) {
            this.user = user;
        }

        public UserWishBean getWish() {
            return wish;
        }

        public void setWish(UserWishBean wish) {
            this.wish = wish;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }
    }
}
