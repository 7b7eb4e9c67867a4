// Stand-in for Glide's RequestBuilder under the name the app's files use; hands the work on to com.bumptech.glide.
package com.bumptech.glide;

import android.widget.ImageView;

import cache.ImageCachePolicy;
import transform.ImageTransformation;
import U0.e_2;

public class k_2 {
    private RequestBuilder<?> request;

    public k_2(RequestBuilder<?> request) {
        this.request = request;
    }

    public k_2 a(e_2 options) {
        request = request.apply(options.options);
        return this;
    }

    public k_2 b() {
        request = request.centerCrop();
        return this;
    }

    public k_2 e(ImageCachePolicy policy) {
        request = request.diskCacheStrategy(policy.strategy);
        return this;
    }

    public k_2 f(int errorRes) {
        request = request.error(errorRes);
        return this;
    }

    public k_2 i(int width, int height) {
        request = request.override(width, height);
        return this;
    }

    public k_2 j(int placeholderRes) {
        request = request.placeholder(placeholderRes);
        return this;
    }

    public k_2 s(ImageTransformation transformation, boolean required) {
        request = required ? request.transform(transformation) : request.optionalTransform(transformation);
        return this;
    }

    public k_2 y(k_2 loaded) {
        return loaded;
    }

    public k_2 E(Object model) {
        request = request.load(model);
        return this;
    }

    public k_2 G() {
        request = request.dontAnimate();
        return this;
    }

    public void D(ImageView view) {
        request.into(view);
    }
}
