/*
 * Groups an app's package name, its Drawable and a name string; each field can be replaced through
 * its setter after construction.
 */
package com.prisanex.fullhd.anime.lockscreen.object;

import android.graphics.drawable.Drawable;

public class MobileAppsObject {
    private String packageMobile;
    /**
     * Stores the reference the caller passes in; the constructor and setDrawable make no copy.
     */
    private Drawable drawable;
    private String nameMobile;

    public MobileAppsObject(String packageMobile, Drawable drawable, String nameMobile) {
        this.packageMobile = packageMobile;
        this.drawable = drawable;
        this.nameMobile = nameMobile;
    }

    public String getPackageMobile() {
        return packageMobile;
    }

    public void setPackageMobile(String packageMobile) {
        this.packageMobile = packageMobile;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getNameMobile() {
        return nameMobile;
    }

    public void setNameMobile(String nameMobile) {
        this.nameMobile = nameMobile;
    }
}
