/*
 * Holds one static TitledIconSource array, which stays null until some code assigns it.
 */
package app.menu;

import app.model.TitledIconSource;

import com.bumptech.glide.ImageFiles;

public final class MenuRegistry extends ImageFiles {

    public static TitledIconSource[] categories;

}
