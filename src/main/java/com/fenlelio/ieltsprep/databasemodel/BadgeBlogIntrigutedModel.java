/*
 * Realm model holding one blog id; getBlogId and setBlogId delegate to the realmGet$/realmSet$
 * pair, which alone touch the field.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmObject;

public class BadgeBlogIntrigutedModel extends RealmObject {
    private int blogId;

    public BadgeBlogIntrigutedModel() {
    }

    public int getBlogId() {
        return realmGet$blogId();
    }

    public void setBlogId(int blogId) {
        realmSet$blogId(blogId);
    }

    public int realmGet$blogId() {
        return blogId;
    }

    public void realmSet$blogId(int blogId) {
        this.blogId = blogId;
    }
}
