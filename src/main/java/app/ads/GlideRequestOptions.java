/*
 * Subclasses j3.e_2 so that chained option calls keep this concrete type, each override forwarding
 * to an inherited method and casting the result. applyOptions lets GlideRequestManager apply any
 * j3.e_2 to a new instance and get it back typed as GlideRequestOptions.
 */
package app.ads;

import android.content.res.Resources;

/**
 * Request options whose chained calls return this type.
 */
public final class GlideRequestOptions extends j3.e_2 {

        @Override
        public final j3.a A(R2.h_2 option, Object value) {
            // Each cast requires the inherited call to return a GlideRequestOptions; any other
            // type throws ClassCastException.
            return (GlideRequestOptions) super.A(option, value);
        }

        @Override
        public final j3.a C(R2.f_2 value) {
            return (GlideRequestOptions) super.C(value);
        }

        @Override
        public final j3.a D(float f) {
            return (GlideRequestOptions) super.D(f);
        }

        @Override
        public final j3.a E() {
            return (GlideRequestOptions) super.E();
        }

        @Override
        public final j3.a F(Resources.Theme theme) {
            return (GlideRequestOptions) super.F(theme);
        }

        @Override
        public final j3.a H(a3.f_2 transformation) {
            // Routes through the inherited G with true, not super.H.
            return (GlideRequestOptions) G(transformation, true);
        }

        @Override
        public final j3.a K() {
            return (GlideRequestOptions) super.K();
        }

        /**
         * Public method taking the narrower j3.e_2 type and following the same route as a;
         * GlideRequestManager.r uses it for options of another class.
         */
        public final GlideRequestOptions applyOptions(j3.e_2 options) {
            return (GlideRequestOptions) super.a(options);
        }

        @Override
        public final j3.a a(j3.a options) {
            return (GlideRequestOptions) super.a(options);
        }

        @Override
        public final Object clone() {
            // clone and f_3 both return super.f_3 cast to this type.
            return (GlideRequestOptions) super.f_3();
        }

        @Override
        public final j3.a d() {
            return (GlideRequestOptions) super.d();
        }

        @Override
        public final j3.a f_3() {
            return (GlideRequestOptions) super.f_3();
        }

        @Override
        public final j3.a g(Class cls) {
            return (GlideRequestOptions) super.g(cls);
        }

        @Override
        public final j3.a h(T2.k value) {
            return (GlideRequestOptions) super.h(value);
        }

        @Override
        public final j3.a j(a3.n_2 strategy) {
            // Uses this class's own A override with the fixed key a3.n_2.g, so the result passes
            // through two casts.
            return (GlideRequestOptions) A(a3.n_2.g, strategy);
        }

        @Override
        public final j3.a k() {
            return (GlideRequestOptions) super.k();
        }

        @Override
        public final j3.a p() {
            // Sets the inherited field G directly and returns this without calling any inherited
            // method.
            G = true;
            return this;
        }

        @Override
        public final j3.a q() {
            return (GlideRequestOptions) super.q();
        }

        @Override
        public final j3.a r() {
            return (GlideRequestOptions) super.r();
        }

        @Override
        public final j3.a s() {
            return (GlideRequestOptions) super.s();
        }

        @Override
        public final j3.a u(int i, int i2) {
            return (GlideRequestOptions) super.u(i, i2);
        }

        @Override
        public final j3.a v(int i) {
            return (GlideRequestOptions) super.v(i);
        }

        @Override
        public final j3.a w() {
            return (GlideRequestOptions) super.w();
        }
    }
