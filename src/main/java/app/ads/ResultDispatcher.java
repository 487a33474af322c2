/*
 * Implements several callback and mapping interfaces in one class, with the int kind chosen at
 * construction deciding what each method does. apply converts values: kind 3 rebuilds a B0.b_2
 * from a Bundle and kind 4 writes one back using the same keys and span type codes 1 to 4, so a
 * value written by 4 reads back through 3. Kinds 5, 16 and the default map an r1.a, an O0_2 or a
 * z0.p_2 to a Long, UTF-8 bytes or a string respectively. c builds components from an H0.e_2
 * container, onCompleted forwards to InstrumentManager, and the task listeners log sync outcomes.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import q6.O0_2;

public final class ResultDispatcher implements OnSuccessListener, OnFailureListener, h6.d_2, R5.h_2, SuccessContinuation,
        FeatureManager.Callback, D3.e_2 {

    /**
     * Fixed per instance; every method switches on it, and unlisted values fall to each method's
     * default branch.
     */
    public final int kind;

    public ResultDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object object) {
        Object textCue;
        switch (kind) {
            case 3: {
                // Rebuilds a cue from its bundle form
                Bundle bundle = (Bundle) object;
                // Spans are restored only when both the text and the span list under B0.b_2.t are
                // present; a span list without text is ignored.
                CharSequence charsequence = bundle.getCharSequence(B0.b_2.s);
                if (charsequence != null) {
                    ArrayList arraylist = bundle.getParcelableArrayList(B0.b_2.t);
                    if (arraylist != null) {
                        // charsequence is switched to the SpannableString so that the spans set
                        // below end up in the returned value.
                        SpannableString spannable = SpannableString.valueOf(charsequence);
                        charsequence = spannable;
                        Iterator iterator = arraylist.iterator();
                        while (iterator.hasNext()) {
                            Bundle bundle1 = (Bundle) iterator.next();
                            int i = bundle1.getInt(B0.e_2.a);
                            int j = bundle1.getInt(B0.e_2.b);
                            int flag = bundle1.getInt(B0.e_2.c);
                            // A missing type reads as -1, which matches no case, so that entry is
                            // skipped like any unknown type; for example, an entry with type 5
                            // adds no span.
                            int spanType = bundle1.getInt(B0.e_2.d, -1);
                            Bundle bundle2 = bundle1.getBundle(B0.e_2.e);
                            Object span;
                            switch (spanType) {
                                case 1:
                                    // getClass throws NullPointerException when the entry has no
                                    // extras bundle, and requireNonNull does the same when its
                                    // string is missing; types 1, 2 and 4 need extras, but type 3
                                    // does not.
                                    bundle2.getClass();
                                    span = new B0.h_2(Objects.requireNonNull(bundle2.getString(B0.h_2.c)), bundle2.getInt(B0.h_2.d));
                                    spannable.setSpan(span, i, j, flag);
                                    break;
                                case 2:
                                    bundle2.getClass();
                                    span = new B0.i_2(bundle2.getInt(B0.i_2.d), bundle2.getInt(B0.i_2.e), bundle2.getInt(B0.i_2.f));
                                    spannable.setSpan(span, i, j, flag);
                                    break;
                                case 3:
                                    span = new B0.f_2();
                                    spannable.setSpan(span, i, j, flag);
                                    break;
                                case 4:
                                    bundle2.getClass();
                                    span = new B0.j_2(Objects.requireNonNull(bundle2.getString(B0.j_2.b)));
                                    spannable.setSpan(span, i, j, flag);
                                    break;
                            }
                        }
                    }
                }
                Layout.Alignment textAlignmentSerial = (Layout.Alignment) bundle.getSerializable(B0.b_2.u);
                Layout.Alignment textAlignment = textAlignmentSerial != null ? textAlignmentSerial : null;
                Layout.Alignment multiRowAlignmentSerial = (Layout.Alignment) bundle.getSerializable(B0.b_2.v);
                Layout.Alignment multiRowAlignment = multiRowAlignmentSerial != null ? multiRowAlignmentSerial : null;
                // A Bitmap stored as a Parcelable wins over PNG bytes under B0.b_2.x; whichever
                // one supplies the bitmap, the text is dropped, so a rebuilt value carries text or
                // a bitmap, never both.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(B0.b_2.w);
                if (bitmap != null) {
                    charsequence = null;
                } else {
                    byte[] bitmapBytes = bundle.getByteArray(B0.b_2.x);
                    if (bitmapBytes != null) {
                        charsequence = null;
                        // If the bytes do not decode, decodeByteArray gives null, and the text has
                        // still been dropped.
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                    } else {
                        bitmap = null;
                    }
                }
                // -3.4028235E38f (minus Float.MAX_VALUE) and Integer.MIN_VALUE are what absent
                // keys read as here; line and lineType are taken only as a pair, so if either key
                // is missing, both keep these values.
                float line = -3.4028235E38f;
                int lineType = Integer.MIN_VALUE;
                if (bundle.containsKey(B0.b_2.y) && bundle.containsKey(B0.b_2.z)) {
                    line = bundle.getFloat(B0.b_2.y);
                    lineType = bundle.getInt(B0.b_2.z);
                }
                int lineAnchor = bundle.containsKey(B0.b_2.A) ? bundle.getInt(B0.b_2.A) : Integer.MIN_VALUE;
                float textSize = bundle.containsKey(B0.b_2.B) ? bundle.getFloat(B0.b_2.B) : -3.4028235E38f;
                int textSizeType = bundle.containsKey(B0.b_2.C) ? bundle.getInt(B0.b_2.C) : Integer.MIN_VALUE;
                float position = -3.4028235E38f;
                int positionAnchor = Integer.MIN_VALUE;
                // position and positionAnchor likewise need both B0.b_2.E and B0.b_2.D to be
                // present.
                if (bundle.containsKey(B0.b_2.E) && bundle.containsKey(B0.b_2.D)) {
                    position = bundle.getFloat(B0.b_2.E);
                    positionAnchor = bundle.getInt(B0.b_2.D);
                }
                float width = bundle.containsKey(B0.b_2.F) ? bundle.getFloat(B0.b_2.F) : -3.4028235E38f;
                float size = bundle.containsKey(B0.b_2.G) ? bundle.getFloat(B0.b_2.G) : -3.4028235E38f;
                boolean windowColorSet = bundle.containsKey(B0.b_2.H);
                int windowColor = windowColorSet ? bundle.getInt(B0.b_2.H) : 0xFF000000;
                if (!bundle.getBoolean(B0.b_2.I, false)) {
                    windowColorSet = false;
                }
                int backgroundColor = bundle.containsKey(B0.b_2.J) ? bundle.getInt(B0.b_2.J) : Integer.MIN_VALUE;
                float shear = bundle.containsKey(B0.b_2.K) ? bundle.getFloat(B0.b_2.K) : 0.0f;
                int cueFlags = bundle.containsKey(B0.b_2.L) ? bundle.getInt(B0.b_2.L) : 0x0;
                // positionAnchor is passed before position, the reverse of the order they were
                // read in.
                return new B0.b_2(charsequence, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, textSize, textSizeType, positionAnchor, position, width, size, windowColorSet, windowColor, backgroundColor, shear, cueFlags);
            }
            case 4: {
                // Writes a cue into its bundle form
                B0.b_2 cue = (B0.b_2) object;
                cue.getClass();
                Bundle bundle = new Bundle();
                // Text and spans are written only for non-null text, so a bitmap-only value has no
                // text key.
                if (cue.a != null) {
                    CharSequence charsequence = cue.a;
                    bundle.putCharSequence(B0.b_2.s, charsequence);
                    if (charsequence instanceof Spanned) {
                        Spanned spanned = (Spanned) charsequence;
                        Object objectTextInstanceOf = B0.e_2.a;
                        ArrayList objectsList = new ArrayList();
                        // Spans are gathered by class in the order B0.h_2, B0.i_2, B0.f_2, B0.j_2
                        // and tagged 1 to 4, the codes case 3 switches on; spans of other classes
                        // are not written.
                        B0.h_2[] fontSpanList = spanned.getSpans(0, spanned.length(), B0.h_2.class);
                        for (B0.h_2 footspan : fontSpanList) {
                            footspan.getClass();
                            Bundle bundle0 = new Bundle();
                            bundle0.putString(B0.h_2.c, footspan.a);
                            bundle0.putInt(B0.h_2.d, footspan.b);
                            objectsList.add(B0.e_2.a(spanned, footspan, 1, bundle0));
                        }
                        B0.i_2[] colorSpanList = spanned.getSpans(0, spanned.length(), B0.i_2.class);
                        for (B0.i_2 colorspan : colorSpanList) {
                            colorspan.getClass();
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt(B0.i_2.d, colorspan.a);
                            bundle3.putInt(B0.i_2.e, colorspan.b);
                            bundle3.putInt(B0.i_2.f, colorspan.c);
                            objectsList.add(B0.e_2.a(spanned, colorspan, 2, bundle3));
                        }

                        for (B0.f_2 boldspan : spanned.getSpans(0, spanned.length(), B0.f_2.class)) {
                            objectsList.add(B0.e_2.a(spanned, boldspan, 3, null));
                        }

                        for (B0.j_2 urlSpan : spanned.getSpans(0, spanned.length(), B0.j_2.class)) {
                            urlSpan.getClass();
                            Bundle bundle4 = new Bundle();
                            bundle4.putString(B0.j_2.b, urlSpan.a);
                            objectsList.add(B0.e_2.a(spanned, urlSpan, 4, bundle4));
                        }

                        // The list key is left out when no span matched, and case 3 treats that
                        // the same as plain text.
                        if (!objectsList.isEmpty()) {
                            bundle.putParcelableArrayList(B0.b_2.t, objectsList);
                        }
                    }
                }

                bundle.putSerializable(B0.b_2.u, cue.b);
                bundle.putSerializable(B0.b_2.v, cue.c);
                bundle.putFloat(B0.b_2.y, cue.e);
                bundle.putInt(B0.b_2.z, cue.f);
                bundle.putInt(B0.b_2.A, cue.g);
                bundle.putFloat(B0.b_2.B, cue.h);
                bundle.putInt(B0.b_2.C, cue.i);
                bundle.putInt(B0.b_2.D, cue.n);
                bundle.putFloat(B0.b_2.E, cue.o);
                bundle.putFloat(B0.b_2.F, cue.j);
                bundle.putFloat(B0.b_2.G, cue.k);
                bundle.putBoolean(B0.b_2.I, cue.l_2);
                bundle.putInt(B0.b_2.H, cue.m);
                bundle.putInt(B0.b_2.J, cue.p);
                bundle.putFloat(B0.b_2.K, cue.q);
                bundle.putInt(B0.b_2.L, cue.r);
                Bitmap bit = cue.d;
                if (bit != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality argument, so 0 costs no detail; the
                    // bytes go under B0.b_2.x rather than as a Parcelable under B0.b_2.w, and case
                    // 3 reads either.
                    boolean correctCompress = bit.compress(Bitmap.CompressFormat.PNG, 0, out);
                    U8.l.v(correctCompress);
                    bundle.putByteArray(B0.b_2.x, out.toByteArray());
                }
                return bundle;
            }
            case 5: {
                r1.a timeValue = (r1.a) object;
                long value = timeValue.b;
                // Only the exact value -9223372036854775807L is reported as 0; every other value,
                // negatives included, passes through.
                if (value == -9223372036854775807L) {
                    value = 0L;
                }
                return Long.valueOf(value);
            }
            case 16: {
                O0_2 protoMessage = (O0_2) object;
                u6.a.b.getClass();
                // The string from r6.a.a_2.x is returned as its UTF-8 bytes.
                textCue = r6.a.a_2.x(protoMessage).getBytes(Charset.forName("UTF-8"));
                break;
            }
            default: {
                // Joins the two fields as "a: b"; for example, fields "id" and 7 give "id: 7", and
                // a null object field appends as "null".
                z0.p_2 entry = (z0.p_2) object;
                StringBuilder logEntry = new StringBuilder();
                Object logEntryTitle = entry.a;
                logEntry.append(logEntryTitle);
                logEntry.append(": ");
                logEntry.append(entry.b);
                textCue = logEntry.toString();
                break;
            }
        }
        return textCue;
    }

    @Override
    public Object c(H0.e_2 container) {
        Object proxyComponent;
        switch (kind) {
            case 2: {
                // Collects every binding for q7.a from the container and pairs that set with the
                // single shared q7.c_2.
                Set proxySet = container.f(h6.p_2.a(q7.a.class));
                // Lazily creates the shared instance
                q7.c_2 proxy = q7.c_2.c;
                // The field is checked again inside the lock, so two threads that both saw null
                // create only one instance.
                if (proxy == null) {
                    synchronized (q7.c_2.class) {
                        proxy = q7.c_2.c;
                        if (proxy == null) {
                            proxy = new q7.c_2(0);
                            q7.c_2.c = proxy;
                        }
                    }
                }
                return new q7.b_2(proxySet, proxy);
            }
            case 18: {
                // Kinds 18 and 19 use FirebaseSessionsRegistrar; 21, 22 and every unlisted kind
                // use TransportRegistrar, so an unknown kind builds TransportRegistrar.a's
                // component.
                proxyComponent = FirebaseSessionsRegistrar.b(container);
                break;
            }
            case 19: {
                proxyComponent = FirebaseSessionsRegistrar.a(container);
                break;
            }
            case 21: {
                proxyComponent = TransportRegistrar.c(container);
                break;
            }
            case 22: {
                proxyComponent = TransportRegistrar.b(container);
                break;
            }
            default: {
                proxyComponent = TransportRegistrar.a(container);
                break;
            }
        }
        return proxyComponent;
    }

    @Override
    public void onCompleted(boolean check) {
        int kindLocal = kind;
        // Kinds 13 and 14 go to InstrumentManager.b and .a, and all others go to .c, each
        // receiving check unchanged.
        switch (kindLocal) {
            case 13: {
                InstrumentManager.b(check);
                break;
            }
            case 14: {
                InstrumentManager.a(check);
                break;
            }
            default: {
                InstrumentManager.c(check);
                break;
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            default: {
                String errorMessage = e.getMessage();
                // Only the message is logged, at warning level, with no stack trace.
                Log.w("SYNC", "Verify failed: " + errorMessage);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        switch (kind) {
            default: {
                // The cast throws ClassCastException for a result of another type; success is
                // logged without the result's contents.
                G6.f_2 snapshot = (G6.f_2) object;
                Log.d("SYNC", "Verified OK");
                break;
            }
        }
    }

    @Override
    public Task then(Object object) {
        int kindLocal = kind;
        switch (kindLocal) {
            default: {
                s7.f_2 response = (s7.f_2) object;
                // Returns an already-completed task whose result is null, so a chained
                // continuation resumes at once with null.
                return Tasks.forResult(null);
            }
        }
    }
}
