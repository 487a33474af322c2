/*
 * Subclasses Glide's RequestManager so that the builders it creates are GlideRequestBuilder
 * instances and the options it forwards to super.r are GlideRequestOptions. i builds each builder
 * from the inherited fields a and b, and k calls i with Drawable.class.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request manager that creates {@link GlideRequestBuilder} and
 * {@link GlideRequestOptions} instances.
 */
public final class GlideRequestManager extends RequestManager {

        @Override
        public final RequestBuilder i(Class cls) {
            // Every builder made here gets this manager, with the inherited a and b as its first
            // and last constructor arguments.
            return new GlideRequestBuilder(this.a, this, cls, this.b);
        }

        @Override
        public final RequestBuilder j() {
            return (GlideRequestBuilder) super.j();
        }

        @Override
        public final RequestBuilder k() {
            return (GlideRequestBuilder) i(Drawable.class);
        }

        @Override
        public final RequestBuilder n(Integer num) {
            return (GlideRequestBuilder) super.n(num);
        }

        @Override
        public final RequestBuilder o(String str) {
            return (GlideRequestBuilder) super.o(str);
        }

        @Override
        public final void r(j3.e_2 options) {
            if (options instanceof GlideRequestOptions) {
                super.r(options);
            } else {
                // Options of any other type are applied to a fresh GlideRequestOptions through
                // applyOptions before forwarding, so super.r always receives a
                // GlideRequestOptions.
                super.r(new GlideRequestOptions().applyOptions(options));
            }
        }

        public GlideRequestManager(  Glide glide,
                                     g3.g_2 lifecycle,
                                     g3.n_2 treeNode,
                                     Context context) {
            super(glide, lifecycle, treeNode, context);
        }
    }
