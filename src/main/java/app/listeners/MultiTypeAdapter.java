/*
 * A single RecyclerView adapter serves seven kinds of list, chosen by the viewType fixed at
 * construction. Mode 0 shows chronology pages with native ads, 1 book names, 2 colour swatches, 3
 * dictionary headers and words, 4 favourite image grids, 5 plan days, and any other value
 * spiritual plans. Every override switches on that number first, so creating, binding and
 * recycling for one list live in matching cases. Modes 0 and 4 cast activity to their hosting
 * screens. Clicks go to separate listener objects that receive the adapter and the bound item.
 */
package app.listeners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.FavoritesActivity;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.DividerBook;
import com.learn.bibliavalera.models.PlanDay;
import com.learn.bibliavalera.models.SpiritualPlan;
import com.learn.bibliavalera.utils.DiccionarioItem;

import adapters.ActionClickListener;
import adapters.BookNameViewHolder;
import adapters.CaptionHolder;
import adapters.CardHolder;
import adapters.CardHolder2;
import adapters.DividerViewHolder;
import adapters.FavoriteImageClickListener;
import adapters.ImageGridHolder;
import adapters.ImageShareClickListener;
import adapters.LabelHolder;

import java.util.ArrayList;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Final, so an adapter stays in one mode for its whole life; a screen needing a different list
     * needs a new adapter.
     */
    public final int viewType;
    /**
     * A raw list, so each mode casts elements to the type it expects. A list holding the wrong
     * element type fails with ClassCastException when rows are bound.
     */
    public ArrayList items;
    /**
     * The hosting screen as a plain Object. Mode 0 casts it to ChronologyViewerActivity for the
     * inflater, placeholder and ad, and mode 4 casts it to FavoritesActivity for resources and the
     * package name.
     */
    public Object activity;

    /**
     * Leaves items and activity null, so both must be assigned before the list is shown.
     */
    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;
    }
    public MultiTypeAdapter(ArrayList items, Object activity, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.activity = activity;
    }
    /**
     * Fixes mode 0 and expects entries to hold ChronologyEntry objects.
     */
    public MultiTypeAdapter(ChronologyViewerActivity context, ArrayList entries) {
        this.viewType = 0;
        this.activity = context;
        this.items = entries;
    }

    @Override
    public final int getItemCount() {
        // Modes 1, 3, 4 and 5 and the default report 0 items for a null list, while modes 0 and 2
        // need a non-null list here.
        switch (viewType) {
            case 0:  return items.size();
            case 1:  return items == null ? 0 : items.size();
            case 2:  return items.size();
            case 3:  return items == null ? 0 : items.size();
            case 4:  return items != null ? items.size() : 0;
            case 5:  return items != null ? items.size() : 0;
            default: return items != null ? items.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Mode 0 uses the entry's kind as the view type, and mode 2 gives every position its own
        // type, so swatch holders are pooled per position. Mode 3 splits headers from words, and
        // all other modes use the single default type 0.
        switch (viewType) {
            case 0:  return ((ChronologyEntry) items.get(i)).kind;
            case 2:  return i;
            // Example: a header item returns 0, which onCreateViewHolder turns into a LabelHolder;
            // a word returns 1 and gets a CaptionHolder.
            case 3:  return !((DiccionarioItem) items.get(i)).isHeader() ? 1 : 0;
            default: return super.getItemViewType(i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (viewType) {

            // ── case 0: ChronologyViewerActivity ───────────────────────────
            case 0: {
                // Kinds 0 and 1 are image pages, and every other kind gets the ad layout. Example:
                // kind 2 inflates native_ad_carousel.
                if (i == 0 || i == 1) {
                    ImageView iv = new ImageView(viewGroup.getContext());
                    iv.setAdjustViewBounds(true);
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // -1 is MATCH_PARENT in both directions, so each page fills the RecyclerView.
                    iv.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                    ImageViewHolder h = new ImageViewHolder(iv);
                    // The holder keeps the ImageView itself as iconView, and binding and recycling
                    // use that view as the Glide target.
                    h.iconView = iv;
                    return h;
                }
                // Inflation goes through the activity's inflater, so in this mode activity must be
                // a ChronologyViewerActivity.
                View adCarousel = ((ChronologyViewerActivity) this.activity)
                        .getLayoutInflater().inflate(R.layout.native_ad_carousel, viewGroup, false);
                adCarousel.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                NativeAdViewHolder h = new NativeAdViewHolder(adCarousel);
                h.nativeAdView     = adCarousel.findViewById(R.id.native_ad_view);
                MediaView mediaView = adCarousel.findViewById(R.id.ad_media);
                h.headlineView     = adCarousel.findViewById(R.id.ad_headline);
                h.bodyView         = adCarousel.findViewById(R.id.ad_body);
                h.iconView         = adCarousel.findViewById(R.id.ad_app_icon);
                h.callToActionButton  = adCarousel.findViewById(R.id.ad_call_to_action);
                // Registering each asset view with the NativeAdView lets the ads library tie
                // clicks and impressions to those views once an ad is set during binding.
                h.nativeAdView.setMediaView(mediaView);
                h.nativeAdView.setHeadlineView(h.headlineView);
                h.nativeAdView.setBodyView(h.bodyView);
                h.nativeAdView.setIconView(h.iconView);
                h.nativeAdView.setCallToActionView(h.callToActionButton);
                return h;
            }

            // ── case 1: BookNameViewHolder ─────────────────────────────────
            case 1: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_view, viewGroup, false);
                BookNameViewHolder h = new BookNameViewHolder(view);
                h.nameView = view.findViewById(R.id.txtNameBook);
                return h;
            }

            // ── case 2: DividerViewHolder ──────────────────────────────────
            case 2: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_colors, viewGroup, false);
                DividerViewHolder h = new DividerViewHolder(view);
                // The whole row is kept as overlayView, and binding attaches the selection
                // listener to it, so a tap anywhere on the row selects.
                h.overlayView = view;
                h.imageView = view.findViewById(R.id.imgColorCard);
                ImageView chk = view.findViewById(R.id.imgcheck);
                return h;
            }

            // ── case 3: LabelHolder / CaptionHolder ───────────────────────
            case 3: {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                RecyclerView.ViewHolder h;
                // View type 0 comes only from header items in getItemViewType; every other type
                // inflates the word row.
                if (i == 0) {
                    View v = inflater.inflate(R.layout.item_letter, viewGroup, false);
                    LabelHolder lh = new LabelHolder(v);
                    lh.textView = v.findViewById(R.id.tv_sectionHeader);
                    h = lh;
                } else {
                    View v = inflater.inflate(R.layout.item_word, viewGroup, false);
                    CaptionHolder ch = new CaptionHolder(v);
                    ch.textView = v.findViewById(R.id.tv_comparisonWord);
                    h = ch;
                }
                return h;
            }

            // ── case 4: ImageGridHolder ────────────────────────────────────
            case 4: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid_imagen_fav, viewGroup, false);
                ImageGridHolder h = new ImageGridHolder(view);
                // Binding sets the thumbnail image and gives each of the three icons its own click
                // listener.
                h.thumbnail    = view.findViewById(R.id.imageView);
                h.favoriteIcon = view.findViewById(R.id.favoriteIcon);
                h.shareIcon    = view.findViewById(R.id.shareIcon);
                h.removeIcon   = view.findViewById(R.id.removeFavoriteButton);
                return h;
            }

            // ── case 5: CardHolder ─────────────────────────────────────────
            case 5: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_dia, viewGroup, false);
                CardHolder h = new CardHolder(view);
                h.iconView = view.findViewById(R.id.icon_dia);
                h.titleView = view.findViewById(R.id.text_titulo_dia);
                h.subtitleView = view.findViewById(R.id.text_subtitulo_dia);
                h.detailView = view.findViewById(R.id.text_detalle_dia);
                return h;
            }

            // ── default: CardHolder2 ───────────────────────────────────────
            default: {
                // Any mode other than 0 to 5 lands here, including negative values, and that list
                // must hold SpiritualPlan items.
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan, viewGroup, false);
                CardHolder2 h = new CardHolder2(v);
                h.card         = v.findViewById(R.id.plan_card_root);
                h.image        = v.findViewById(R.id.image_plan);
                h.titleText    = v.findViewById(R.id.text_title);
                h.subtitleText = v.findViewById(R.id.text_subtitle);
                h.detailText   = v.findViewById(R.id.text_detail);
                h.badgeText    = v.findViewById(R.id.text_badge);
                return h;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        switch (viewType) {

            // ── case 0: ChronologyViewerActivity ───────────────────────────
            case 0: {
                // The entry is read before the holder check, so ad positions as well as image
                // positions must hold ChronologyEntry objects.
                ChronologyEntry entry = (ChronologyEntry) items.get(i);
                if (h instanceof ImageViewHolder) {
                    ImageViewHolder vh = (ImageViewHolder) h;
                    ImageView iv = vh.iconView;
                    // Clearing any pending Glide request and the old drawable first stops a reused
                    // view from briefly showing another page's image, or receiving a late load
                    // meant for it.
                    Glide.with(iv).clear(iv);
                    iv.setImageDrawable(null);
                    ChronologyViewerActivity activity =
                            (ChronologyViewerActivity) this.activity;
                    // Kind 0 shows the activity's placeholder resource. Kind 1 loads the entry's
                    // image, falling back to view_error when the entry has no image.
                    if (entry.kind == 0) {
                        iv.setImageResource(activity.placeholderResId);
                    } else {
                        ChronologyImage imageToLoad = entry.image;
                        if (imageToLoad != null) {
                            // Glide loads asynchronously, shows the fondo drawable until the image
                            // arrives and fades it in over 200 ms. AUTOMATIC lets Glide choose
                            // disk caching by the kind of source.
                            Glide.with(iv).load(imageToLoad.source)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .placeholder(R.drawable.fondo)
                                    .transition(DrawableTransitionOptions.withCrossFade(200))
                                    .into(iv);
                        } else {
                            iv.setImageResource(R.drawable.view_error);
                        }
                    }
                } else {
                    // Any holder that is not an ImageViewHolder is the ad holder created for the
                    // other kinds.
                    NativeAdViewHolder vh = (NativeAdViewHolder) h;
                    NativeAd ad = ((ChronologyViewerActivity) this.activity).nativeAd;
                    View adv = vh.itemView;
                    // Without a loaded ad the page is hidden and shrunk to zero size, so it takes
                    // no space in the list. The else branch restores full size in case this holder
                    // was collapsed before.
                    if (ad == null) {
                        adv.setVisibility(View.GONE);
                        adv.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    } else {
                        adv.setVisibility(View.VISIBLE);
                        adv.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                        // The headline is set directly, while body, icon and call to action are
                        // each shown only when the ad provides them and hidden otherwise.
                        vh.headlineView.setText(ad.getHeadline());
                        if (ad.getBody() != null) {
                            vh.bodyView.setText(ad.getBody());
                            vh.bodyView.setVisibility(View.VISIBLE);
                        } else vh.bodyView.setVisibility(View.GONE);
                        if (ad.getIcon() != null) {
                            vh.iconView.setImageDrawable(ad.getIcon().getDrawable());
                            vh.iconView.setVisibility(View.VISIBLE);
                        } else vh.iconView.setVisibility(View.GONE);
                        if (ad.getCallToAction() != null) {
                            vh.callToActionButton.setText(ad.getCallToAction());
                            vh.callToActionButton.setVisibility(View.VISIBLE);
                        } else vh.callToActionButton.setVisibility(View.GONE);
                        // setNativeAd comes after every asset view has been filled, so the ad is
                        // registered with a fully populated view.
                        vh.nativeAdView.setNativeAd(ad);
                    }
                }
                break;
            }

            // ── case 1: BookNameViewHolder ─────────────────────────────────
            case 1: {
                BookNameViewHolder vh = (BookNameViewHolder) h;
                // The click is handed to a DialogCancelListener with action 3, which receives the
                // adapter and the book.
                Book item = (Book) items.get(i);
                if (vh.nameView != null) vh.nameView.setText(item.getNameBook());
                DialogCancelListener click = new DialogCancelListener(3, this, item);
                vh.itemView.setOnClickListener(click);
                break;
            }

            // ── case 2: DividerViewHolder ──────────────────────────────────
            case 2: {
                DividerViewHolder vh = (DividerViewHolder) h;
                DividerBook c = (DividerBook) items.get(i);
                // A state list whose single state set is empty matches every view state, so the
                // colour tints the swatch whether pressed or not. parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                ColorStateList tint = new ColorStateList(
                        new int[][]{{}},
                        new int[]{Color.parseColor(c.getColor())});
                vh.imageView.setImageTintList(tint);
                // Selection goes to an ActionClickListener with the adapter, the colour entry and
                // 0.
                ActionClickListener sel = new ActionClickListener(this, c, 0);
                vh.overlayView.setOnClickListener(sel);
                break;
            }

            // ── case 3: LabelHolder / CaptionHolder ───────────────────────
            case 3: {
                DiccionarioItem item = (DiccionarioItem) items.get(i);
                // The view type is recomputed from the item, so each cast below matches the holder
                // that onCreateViewHolder built for this position.
                if (getItemViewType(i) == 0) {
                    ((LabelHolder) h).textView.setText(item.getHeaderLetter());
                } else {
                    CaptionHolder vh = (CaptionHolder) h;
                    vh.textView.setText(item.getPalabra());
                    DialogCancelListener wc = new DialogCancelListener(5, this, item);
                    vh.itemView.setOnClickListener(wc);
                }
                break;
            }

            // ── case 4: ImageGridHolder ────────────────────────────────────
            case 4: {
                ImageGridHolder vh = (ImageGridHolder) h;
                String itemPath = (String) items.get(i);
                // The item string is looked up as a drawable name in this app's package.
                // getIdentifier returns 0 when no such drawable exists, and that selects the
                // placeholder image.
                int resId = ((FavoritesActivity) this.activity).getResources()
                        .getIdentifier(itemPath, "drawable",
                                ((FavoritesActivity) this.activity).getPackageName());
                if (resId != 0) vh.thumbnail.setImageResource(resId);
                else vh.thumbnail.setImageResource(R.drawable.ic_image_placeholder);
                // The favourite listener also gets the drawable name. Share and remove use the
                // same listener class, told apart by 0 and 1.
                FavoriteImageClickListener fav = new FavoriteImageClickListener(this, vh, itemPath);
                vh.favoriteIcon.setOnClickListener(fav);
                ImageShareClickListener shr = new ImageShareClickListener(this, vh, 0);
                vh.shareIcon.setOnClickListener(shr);
                ImageShareClickListener rem = new ImageShareClickListener(this, vh, 1);
                vh.removeIcon.setOnClickListener(rem);
                break;
            }

            // ── case 5: PlanDay ────────────────────────────────────────────
            case 5: {
                CardHolder vh = (CardHolder) h;
                PlanDay op = (PlanDay) items.get(i);

                // Example: day 3 shows as "Día 3".
                vh.titleView.setText("Día " + op.getDay());
                vh.subtitleView.setText(op.getTitle());
                // Reset on every bind because holders are reused; only the unlock text below turns
                // it back on.
                vh.detailView.setVisibility(View.GONE);

                Context ctx = vh.itemView.getContext();

                // Colores de texto del tema, negro si el atributo no existe
                int textColor = Color.BLACK;
                TypedValue tv = new TypedValue();
                // With resolveRefs true the attribute yields either a colour resource id or a raw
                // colour in data, and both are handled. Black stays when the theme lacks the
                // attribute.
                if (ctx.getTheme().resolveAttribute(R.attr.color_primary_text, tv, true)) {
                    textColor = (tv.resourceId != 0) ? ctx.getColor(tv.resourceId) : tv.data;
                }

                int secondaryColor = Color.BLACK;
                TypedValue tv2 = new TypedValue();
                if (ctx.getTheme().resolveAttribute(R.attr.color_secondary_text, tv2, true)) {
                    secondaryColor = (tv2.resourceId != 0) ? ctx.getColor(tv2.resourceId) : tv2.data;
                }

                // State 1 shows an open lock at full opacity with the primary text colour. State 2
                // shows a check icon with fixed green and dark grey text. Any other value gets the
                // locked icon at 55% opacity with the secondary colour.
                int estado = op.getState();
                switch (estado) {
                    case 1: // DESBLOQUEADO
                        vh.iconView.setImageResource(R.drawable.ic_lock_open);
                        vh.itemView.setAlpha(1.0f);
                        vh.titleView.setTextColor(textColor);
                        vh.subtitleView.setTextColor(textColor);
                        break;
                    case 2: // COMPLETADO
                        vh.iconView.setImageResource(R.drawable.ic_check_circle);
                        vh.itemView.setAlpha(1.0f);
                        vh.titleView.setTextColor(Color.parseColor("#007E49"));
                        vh.subtitleView.setTextColor(Color.parseColor("#333333"));
                        break;
                    default: // BLOQUEADO
                        vh.iconView.setImageResource(android.R.drawable.ic_lock_lock);
                        vh.itemView.setAlpha(0.55f);
                        vh.titleView.setTextColor(secondaryColor);
                        vh.subtitleView.setTextColor(secondaryColor);
                        break;
                }

                // Texto con el tiempo que falta para desbloquear
                if (op.getState() == 0 && op.getUnlockInText() != null) {
                    // Only state 0 with non-null text shows the unlock text. For every other item
                    // the detail view stays hidden from the reset above.
                    vh.detailView.setVisibility(View.VISIBLE);
                    vh.detailView.setText(op.getUnlockInText());
                }
                // Click listener
                View.OnClickListener al = new DialogCancelListener(this, op, i);
                // Unlike the other listeners in this adapter, this one also receives the position
                // i.
                vh.itemView.setOnClickListener(al);
                break;
            }

            // ── default: SpiritualPlan ─────────────────────────────────────
            default: {
                CardHolder2 vh = (CardHolder2) h;
                SpiritualPlan plan = (SpiritualPlan) items.get(i);
                vh.titleText.setText(plan.getTitle());
                if (vh.subtitleText != null) vh.subtitleText.setText(plan.getDescription());
                android.content.Context ctx = vh.itemView.getContext();
                String detail = ctx.getString(R.string.plan_duration_days, plan.getDays());
                vh.detailText.setText(detail);
                // A null type becomes empty, and matching ignores case and surrounding spaces.
                // Example: " Lectura " picks badge_reading, while anything unrecognised picks
                // badge_other.
                String type = plan.getType() == null ? "" : plan.getType().trim();
                String label;
                if ("lectura".equalsIgnoreCase(type)) {
                    label = ctx.getString(R.string.badge_reading);
                } else if ("devocional".equalsIgnoreCase(type)) {
                    label = ctx.getString(R.string.badge_devotional);
                } else {
                    label = ctx.getString(R.string.badge_other);
                }
                vh.badgeText.setText(label);
                // The image follows the row's position, not the plan. Position 0 uses plan1,
                // position 4 uses plan5, and every position from 18 on uses plan19. A missing
                // drawable falls back to imagen.
                int planIndex = i + 1;
                int clampedIndex = Math.min(planIndex, 19);
                String imageName = "plan" + clampedIndex;
                int resId = ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
                if (resId == 0) resId = R.drawable.imagen;
                vh.image.setImageResource(resId);
                // The card's click goes to a SubscriptionDialog built with the adapter, the
                // holder, the plan and 5.
                com.learn.bibliavalera.fragments.SubscriptionDialog ocl
                        = new com.learn.bibliavalera.fragments.SubscriptionDialog(this, vh, plan, 5);
                vh.card.setOnClickListener(ocl);
                break;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (viewType) {
            case 0: // ChronologyViewerActivity — libera la imagen cargada al reciclar la vista
                if (holder instanceof ImageViewHolder) {
                    ImageViewHolder vh = (ImageViewHolder) holder;
                    ImageView iv = vh.iconView;
                    // Clearing the Glide target when a page leaves the screen lets Glide release
                    // its image. The other modes load only resource images and need no cleanup
                    // here.
                    Glide.with(iv).clear(iv);
                    iv.setImageDrawable(null);
                }
                break;
            default:
                break;
        }
    }
}
