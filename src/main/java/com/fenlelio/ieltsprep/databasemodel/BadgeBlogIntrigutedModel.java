package com.fenlelio.ieltsprep.databasemodel;

import io.realm.f1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class BadgeBlogIntrigutedModel extends RealmObject implements f1_2 {
    private int blogId;

    public BadgeBlogIntrigutedModel() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getBlogId() {
        return realmGet$blogId();
    }

    public void setBlogId(int blogId) {
        realmSet$blogId(blogId);
    }

    @Override
    public int realmGet$blogId() {
        return blogId;
    }

    @Override
    public void realmSet$blogId(int blogId) {
        this.blogId = blogId;
    }
}
