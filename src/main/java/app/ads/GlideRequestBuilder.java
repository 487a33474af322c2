/*
 * Subclasses Glide's RequestBuilder so that chained calls keep this concrete type: each override
 * forwards to an inherited method and casts the result to GlideRequestBuilder. Most forward to the
 * superclass method of the same name. A few route elsewhere: a through super.M_4, clone and f_3
 * through super.O_3, H through G with true, S and U through V, and j through A with a3.n_2.g. p
 * sets the inherited field G and returns this without a cast.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request builder whose chained calls return this type.
 */
public final class GlideRequestBuilder extends RequestBuilder {

        @Override
        public final j3.a A(R2.h_2 option, Object value) {
            // Each downcast requires the inherited call to return a GlideRequestBuilder; any other
            // type throws ClassCastException.
            return (GlideRequestBuilder) super.A(option, value);
        }

        @Override
        public final j3.a C(R2.f_2 value) {
            return (GlideRequestBuilder) super.C(value);
        }

        @Override
        public final j3.a D(float f) {
            return (GlideRequestBuilder) super.D(f);
        }

        @Override
        public final j3.a E() {
            return (GlideRequestBuilder) super.E();
        }

        @Override
        public final j3.a F(Resources.Theme theme) {
            return (GlideRequestBuilder) super.F(theme);
        }

        @Override
        public final j3.a H(a3.f_2 transformation) {
            // Routes through the inherited G with true instead of super.H.
            return (GlideRequestBuilder) G(transformation, true);
        }

        @Override
        public final j3.a K() {
            return (GlideRequestBuilder) super.K();
        }

        @Override
        public final RequestBuilder L() {
            // Declared to return RequestBuilder but still cast to this subclass.
            return (GlideRequestBuilder) super.L();
        }

        @Override
        public final RequestBuilder M_4(j3.a options) {
            return (GlideRequestBuilder) super.M_4(options);
        }

        @Override
        public final RequestBuilder O_3() {
            return (GlideRequestBuilder) super.O_3();
        }

        @Override
        public final RequestBuilder S(Q2.d_2 model) {
            // S and U both pass into the same inherited V and differ only in argument type.
            return (GlideRequestBuilder) V(model);
        }

        @Override
        public final RequestBuilder T(Integer num) {
            return (GlideRequestBuilder) super.T(num);
        }

        @Override
        public final RequestBuilder U(String str) {
            return (GlideRequestBuilder) V(str);
        }

        @Override
        public final RequestBuilder X() {
            return (GlideRequestBuilder) super.X();
        }

        @Override
        public final RequestBuilder Y(c3.b_2 value) {
            return (GlideRequestBuilder) super.Y(value);
        }

        @Override
        public final j3.a a(j3.a options) {
            // a and M_4 share one route, both calling super.M_4.
            return (GlideRequestBuilder) super.M_4(options);
        }

        @Override
        public final Object clone() {
            // clone goes through super.O_3 rather than super.clone, and the result is cast to this
            // type.
            return (GlideRequestBuilder) super.O_3();
        }

        @Override
        public final j3.a e() {
            return (GlideRequestBuilder) super.e();
        }

        @Override
        public final j3.a f_3() {
            // Follows the same route as clone.
            return (GlideRequestBuilder) super.O_3();
        }

        @Override
        public final j3.a g(Class cls) {
            return (GlideRequestBuilder) super.g(cls);
        }

        @Override
        public final j3.a h(T2.k value) {
            return (GlideRequestBuilder) super.h(value);
        }

        @Override
        public final j3.a i() {
            return (GlideRequestBuilder) super.i();
        }

        @Override
        public final j3.a j(a3.n_2 strategy) {
            // Passes the fixed key a3.n_2.g with the strategy to this class's own A override, so
            // the result is cast twice.
            return (GlideRequestBuilder) A(a3.n_2.g, strategy);
        }

        @Override
        public final j3.a k() {
            return (GlideRequestBuilder) super.k();
        }

        @Override
        public final j3.a l() {
            return (GlideRequestBuilder) super.l();
        }

        @Override
        public final j3.a m() {
            return (GlideRequestBuilder) super.m();
        }

        @Override
        public final j3.a p() {
            // Writes the inherited field G directly and returns this builder without calling any
            // inherited method.
            G = true;
            return this;
        }

        @Override
        public final j3.a q() {
            return (GlideRequestBuilder) super.q();
        }

        @Override
        public final j3.a r() {
            return (GlideRequestBuilder) super.r();
        }

        @Override
        public final j3.a s() {
            return (GlideRequestBuilder) super.s();
        }

        @Override
        public final j3.a u(int i, int i2) {
            return (GlideRequestBuilder) super.u(i, i2);
        }

        @Override
        public final j3.a v(int i) {
            return (GlideRequestBuilder) super.v(i);
        }

        @Override
        public final j3.a w() {
            return (GlideRequestBuilder) super.w();
        }

        public GlideRequestBuilder(Glide glide,
                                   RequestManager requestManager,
                                   Class cls,
                                   Context context) {
            // Arguments pass unchanged to the RequestBuilder constructor.
            super(glide, requestManager, cls, context);
        }
    }
