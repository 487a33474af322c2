/*
 * Maps Android state sets to DeviceConfig values, much like a state-list drawable. inflate turns
 * each item child of an XML element into a state spec and adds it with addState, and findDrawable
 * returns the value of the first spec that matches a queried state set. Specs and values sit in
 * two parallel arrays that grow together by ten, with size counting the used slots, so insertion
 * order sets priority.
 */
package ui.state;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import res.Styleable;

public final class StateListState {
    /**
     * Set by the first addState call and by any later one with an empty spec; returned when
     * nothing matches.
     */
    public DeviceConfig defaultDrawable;

    /**
     * Index i here and in drawables belong to the same entry; only the first size slots are used.
     */
    public int[][] stateSpecs = new int[10][];

    public DeviceConfig[] drawables = new DeviceConfig[10];

    public int size;

    public static StateListState ofDefault(DeviceConfig defaultDrawable) {
        StateListState board = new StateListState();
        // As the first entry with the empty wildcard spec, this value becomes defaultDrawable and
        // matches any state set.
        board.addState(StateSet.WILD_CARD, defaultDrawable);
        return board;
    }

    public final void addState(int[] stateSet, DeviceConfig drawable) {
        if (size == 0 || stateSet.length == 0) {
            defaultDrawable = drawable;
        }

        // Example: at size 10 with capacity 10, both arrays are copied into length-20 arrays
        // before the eleventh entry is stored.
        if (size >= stateSpecs.length) {
            final int growSize = 10;
            int N = size + growSize;

            int[][] nsa = new int[N][];
            System.arraycopy(stateSpecs, 0, nsa, 0, size);
            stateSpecs = nsa;

            DeviceConfig[] nda = new DeviceConfig[N];
            System.arraycopy(drawables, 0, nda, 0, size);
            drawables = nda;
        }

        stateSpecs[size] = stateSet;
        drawables[size] = drawable;
        size++;
    }

    public final DeviceConfig findDrawable(int[] stateSet) {
        int k = -1;
        int[][] arraySets = stateSpecs;
        final int N = size;
        for (int i = 0; i < N; i++) {
            if (StateSet.stateSetMatches(arraySets[i], stateSet)) {
                k = i;
                break;
            }
        }
        // Nothing matched, so the search is repeated with the empty wildcard state; if that also
        // fails, defaultDrawable is returned.
        if (k < 0) {
            // switch to default state.
            stateSet = StateSet.WILD_CARD;
            arraySets = stateSpecs;
            for (int i = 0; i < N; i++) {
                if (StateSet.stateSetMatches(arraySets[i],
                        stateSet)) {
                    k = i;
                    break;
                }
            }
        }
        return k < 0 ? defaultDrawable : drawables[k];
    }

    public final void inflate(Context c, XmlResourceParser parser, AttributeSet attrs,
                 Resources.Theme theme) throws IOException, XmlPullParserException {
        // dm is the depth of direct children; the loop stops at end of document or at the end tag
        // of the starting element.
        int dm = parser.getDepth() + 1;
        int i;
        while (((i = parser.next()) != XmlPullParser.END_DOCUMENT) &&
                ((parser.getDepth() >= dm) || (i != XmlPullParser.END_TAG))) {
            if ((i == XmlPullParser.START_TAG) && (parser.getDepth() <= dm)
                    && (parser.getName().equals("item"))) {
                Resources resources = c.getResources();
                TypedArray obtainAttrs =
                        theme == null ? resources.obtainAttributes(attrs, Styleable.STATE_ATTRS)
                                : theme.obtainStyledAttributes(attrs, Styleable.STATE_ATTRS,
                                0, 0);
                DeviceConfig d = WrapperDrawable.readDrawable(obtainAttrs, 5, new FloatValue(0f));
                obtainAttrs.recycle();

                int numAttrs = attrs.getAttributeCount();
                int[] states = new int[numAttrs];
                int j = 0;
                for (i = 0; i < numAttrs; i++) {
                    int stateResId = attrs.getAttributeNameResource(i);
                    // every attribute except this one is part of the state spec
                    if (stateResId != 2130969006) {
                        // A true attribute stores its resource id and a false one the negated id,
                        // which StateSet reads as a state that must be off.
                        if (attrs.getAttributeBooleanValue(i, false)) {
                            states[j++] = stateResId;
                        } else {
                            states[j++] = -stateResId;
                        }
                    }
                }
                // j counts the stored states, so the array is cut to that length.
                states = StateSet.trimStateSet(states, j);
                addState(states, d);
            }
        }
    }
}
