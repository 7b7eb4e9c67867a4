package app.menu;

import app.model.TitledIconSource;

import com.bumptech.glide.c_2;

public final class MenuRegistry extends c_2 {

    /**
     * Static and never set here, so it is null until assigned.
     */
    public static TitledIconSource[] categories;

}
