/*
 * One RecyclerView adapter drives six kinds of list, switched by the mode fixed at construction.
 * Every callback branches on mode and casts the untyped host, items, auxiliary and extra fields to
 * whatever that mode stores. A caller using the mode-only constructor must therefore fill those
 * fields before the list is laid out. Bookmark, highlight and note rows show a book-and-verse
 * reference with separate click handlers on the icon and the row. Presence pages each hold a
 * nested image grid, and chronology books get styled name cards. The last mode mixes label rows,
 * progress cards and native ad rows.
 */
package adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.BibleChronologyActivity;
import com.learn.bibliavalera.activities.BookmarksActivity;
import com.learn.bibliavalera.activities.PresenceActivity;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.ChronologyBook;
import com.learn.bibliavalera.models.Verse;
import com.learn.bibliavalera.models.VidaItem;
import com.learn.bibliavalera.utils.GoldGradientTextView;

import gallery.ItemListener;
import handlers.DispatchClickListener;
import app.listeners.AdTask;
import app.listeners.DialogCancelListener;
import presence.PresenceOptions;
import app.bible.store.BibleDbAdapter;
import text.VerseFormatter;
import util.HttpMetricUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	// Selects which list this adapter shows: 0 bookmarks, 1 presence pages, 2 chronology books,
	// 3 highlights, 4 notes, 5 vida items.
	public final int mode;
	/**
	 * Roles by mode. Mode 0: host is the BookmarksActivity, items the verses, auxiliary the books.
	 * Mode 1: host is the PresenceOptions, items the PresenceActivity, auxiliary the page keys,
	 * extra the item cache. Mode 2: auxiliary is the activity, items the books, extra the Typeface.
	 * Mode 3: items is the verses, auxiliary the books. Mode 4: items is the verses, extra the
	 * BibleDbAdapter. Mode 5: host is a main-looper Handler, items the caller's items, auxiliary
	 * the displayed list, extra the native ad. The list screens set these fields by these names.
	 */
	public Object host;
	public Object auxiliary;

	public Object items;
	public Object extra;

	@Override
	public final int getItemCount() {
		// Modes 2, 4 and 5 report 0 for a null list; modes 0, 1 and 3 expect their list to be set.
		// Mode 5 counts auxiliary, which includes any ad placeholders, not items.
		switch (mode) {
			case 0:
				return ((ArrayList) items).size();
			case 1:
				return ((String[]) auxiliary).length;
			case 2:
				ArrayList chronologyBooks = (ArrayList) items;
				return chronologyBooks == null ? 0 : chronologyBooks.size();
			case 3:
				return ((ArrayList) items).size();
			case 4:
				ArrayList notes = (ArrayList) items;
				return notes != null ? notes.size() : 0;
			default:
				ArrayList vidaItems = (ArrayList) auxiliary;
				return vidaItems == null ? 0 : vidaItems.size();
		}
	}

	@Override
	public long getItemId(int i) {
		switch (mode) {
			case 1:
				return ((String[]) auxiliary)[i].hashCode();
			case 5:
				VidaItem vidaItem = (VidaItem) ((ArrayList) auxiliary).get(i);
				if (vidaItem != null) {
					int type = vidaItem.type;
					if (type == 0) return ("H_" + i).hashCode();
					if (type == 2) return ("N_" + i).hashCode();
					return ("T_" + vidaItem.id + "_" + i).hashCode();
				}
				return i;
			default:
				return super.getItemId(i);
		}
	}

	@Override
	public int getItemViewType(int i) {
		switch (mode) {
			case 0:
				return ((Verse) ((ArrayList) items).get(i)).getVerse();
			case 3:
				return ((Verse) ((ArrayList) items).get(i)).getVerse();
			case 4:
				return ((Verse) ((ArrayList) items).get(i)).getVerse();
			case 5:
				VidaItem typedItem = (VidaItem) ((ArrayList) auxiliary).get(i);
				return typedItem != null ? typedItem.type : 1;
			default:
				return super.getItemViewType(i);
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		switch (mode) {
			case 0:
				BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder) viewHolder;
				Verse verse = (Verse) ((ArrayList) items).get(i);
				// The book name comes from a linear scan of auxiliary; if no book has a matching
				// id, the reference starts with an empty name.
				int idBook = verse.getIdBook();
				String nameBook = "";
				Iterator books = ((ArrayList) auxiliary).iterator();
				while (books.hasNext()) {
					Book book = (Book) books.next();
					if (book.getIdBook() == idBook) {
						nameBook = book.getNameBook();
						break;
					}
				}
				String referenceText = VerseFormatter.builderOf(nameBook, " ").append(verse.getChapter()).append(":").append(verse.getVerse()).toString();

				bookmarkViewHolder.title.setText(referenceText);
				bookmarkViewHolder.subtitle.setText(verse.getText());

				// The same verse goes to both handlers; the last argument, 0 for the icon and 1
				// for the whole row, tells ResultClickListener which of the two was tapped.
				ResultClickListener iconClickListener = new ResultClickListener(this, verse, 0);
				bookmarkViewHolder.icon.setOnClickListener(iconClickListener);

				ResultClickListener containerClickListener = new ResultClickListener(this, verse, 1);
				bookmarkViewHolder.itemView.setOnClickListener(containerClickListener);

				return;
			case 1:
				PresenceHolder presenceHolder = (PresenceHolder) viewHolder;
				String key = ((String[]) auxiliary)[i];
				HashMap cache = (HashMap) extra;
				// Each page's image list is loaded once through the activity and kept in the extra
				// map under its key, so binding the same page again reuses it.
				List list = (List) cache.get(key);

				PresenceOptions presenceOptions = (PresenceOptions) host;
				if (list == null) {
					list = ((PresenceActivity) presenceOptions.activity).getCategoryImages(key);
					cache.put(key, list);
				}
				// The option flag goes into the gallery adapter, which is why a change to it
				// forces a rebuild below.
				boolean enabled = presenceOptions.enabled;
				String boundKey;
				// Rebuild the inner adapter only when the page or the option changed.
				if (!(presenceHolder.list.getAdapter() instanceof ImageGalleryAdapter) || (boundKey = presenceHolder.boundKey) == null || !boundKey.equals(key) || presenceHolder.boundFlag != enabled) {
					ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(list, enabled, new ItemListener(this));
					presenceHolder.list.setAdapter(imageGalleryAdapter);
					presenceHolder.boundKey = key;
					presenceHolder.boundFlag = enabled;
				}
				// Every bind scrolls the inner grid back to its first image, even when the
				// existing adapter was kept.
				presenceHolder.list.scrollToPosition(0);
				return;
			case 2:
				BookHolder bookHolder = (BookHolder) viewHolder;
				ChronologyBook chronologyBook = (ChronologyBook) ((ArrayList) items).get(i);
				// A null name becomes empty, and an empty name then gets the largest text size
				// below.
				String name = chronologyBook.getName() != null ? chronologyBook.getName().toUpperCase() : "";
				bookHolder.name.setText(name);
				GoldGradientTextView goldGradientTextView = bookHolder.name;
				goldGradientTextView.setTypeface((Typeface) extra);

				// Color variant by book id: up to 5 gives 2, 6 to 17 gives 0, 18 to 22 gives 3,
				// and anything higher keeps 1.
				int colorVariant = 1;
				if (chronologyBook.getBookId() <= 5) {
					colorVariant = 2;
				} else if (chronologyBook.getBookId() <= 17) {
					colorVariant = 0;
				} else if (chronologyBook.getBookId() <= 22) {
					colorVariant = 3;
				}
				goldGradientTextView.setColorVariant(colorVariant);

				// Shorter names get a larger text size; some long names are tuned individually.
				int length = name.length();
				float textSize = 30.0f;
				if (length <= 3) {
					textSize = 72.0f;
				} else if (length <= 5) {
					textSize = 66.0f;
				} else if (length <= 7) {
					textSize = 58.0f;
				} else if (length <= 10) {
					textSize = 50.0f;
				} else if (length <= 13) {
					textSize = 42.0f;
				} else if (length <= 16) {
					textSize = 36.0f;
				}
				// These checks replace the length-based size. For example, DEUTERONOMIO has 12
				// letters, so it gets 42 from the ladder and then 34 here; 1 TESALONICENSES has 16
				// letters, so it gets 36 and then 26.
				if ("1 TESALONICENSES".equals(name) || "2 TESALONICENSES".equals(name)) {
					textSize = 26.0f;
				} else if ("DEUTERONOMIO".equals(name)) {
					textSize = 34.0f;
				} else if ("LAMENTACIONES".equals(name)) {
					textSize = 31.0f;
				} else if ("1 CORINTIOS".equals(name) || "2 CORINTIOS".equals(name)) {
					textSize = 32.0f;
				} else if ("ECLESIASTÉS".equals(name) || "ECLESIASTES".equals(name)) {
					textSize = 30.0f;
				}
				// Unit 2 is scaled pixels (sp), so the size follows the user's font scale.
				goldGradientTextView.setTextSize(2, textSize);
				int bookId = chronologyBook.getBookId();
				int tint = 0x3300BFFF;
				// The tint cycles with the book id modulo 15, so books 1 and 16 share a tint; a
				// remainder of 0 keeps the starting value.
				switch (bookId % 15) {
					case 1: tint = 0x33FF8C00; break;
					case 2: tint = 0x338A2BE2; break;
					case 3: tint = 0x339ACD32; break;
					case 4: tint = 0x33DC143C; break;
					case 5: tint = 0x33DAA520; break;
					case 6: tint = 0x334B0082; break;
					case 7: tint = 0x336B8E23; break;
					case 8: tint = 0x338B0000; break;
					case 9: tint = 0x334682B4; break;
					case 10: tint = 0x335C4033; break;
					case 11: tint = 0x33993366; break;
					case 12: tint = 0x3340E0D0; break;
					case 13: tint = 0x33FFD700; break;
					case 14: tint = 0x332F4F4F; break;
				}
				// The tint is blended over the cover image in overlay mode.
				PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(tint, PorterDuff.Mode.OVERLAY);
				bookHolder.cover.setColorFilter(porterDuffColorFilter);

				TextView subtitleView = bookHolder.subtitle;
				if (subtitleView != null) {
					// 8 is View.GONE, so the subtitle takes no space on these cards.
					subtitleView.setVisibility(8);
				}

				// Opacity is set back to full on every bind.
				bookHolder.card.setAlpha(1.0f);
				DialogCancelListener clickActionListener = new DialogCancelListener(4, this, chronologyBook);
				bookHolder.itemView.setOnClickListener(clickActionListener);
				return;
			case 3:
				VerseItemHolder verseItemHolder = (VerseItemHolder) viewHolder;
				Verse highlightedVerse = (Verse) ((ArrayList) items).get(i);
				int highlightBookId = highlightedVerse.getIdBook();
				String highlightBookName = "";
				Iterator highlightBooks = ((ArrayList) auxiliary).iterator();
				while (highlightBooks.hasNext()) {
					Book highlightBook = (Book) highlightBooks.next();
					if (highlightBook.getIdBook() == highlightBookId) {
						highlightBookName = highlightBook.getNameBook();
						break;
					}
				}
				String highlightReference = VerseFormatter.builderOf(highlightBookName, " ").append(highlightedVerse.getChapter()).append(":").append(highlightedVerse.getVerse()).toString();

				verseItemHolder.titleView.setText(highlightReference);
				SpannableString spannableString = new SpannableString(highlightedVerse.getText());
				// Color.parseColor throws IllegalArgumentException when the stored highlight
				// string is not a color it can parse.
				int parsedColor = Color.parseColor(highlightedVerse.getHighlight());

				// A color list with a single empty state set gives the verse one fixed text color
				// in every view state.
				ColorStateList textColor = new ColorStateList(new int[][]{new int[0]}, new int[]{-16777216});
				TextAppearanceSpan textSpan = new TextAppearanceSpan(null, 0, -1, textColor, null);
				BackgroundColorSpan bgSpan = new BackgroundColorSpan(parsedColor);

				// Both spans cover the whole verse text, so the highlight color sits behind all of
				// it.
				spannableString.setSpan(textSpan, 0, highlightedVerse.getText().length(), 33);
				spannableString.setSpan(bgSpan, 0, highlightedVerse.getText().length(), 33);
				verseItemHolder.referenceView.setText(spannableString);
				// The side bar repeats the same highlight color.
				verseItemHolder.colorBar.setBackgroundColor(parsedColor);

				HighlightClickListener iconClickListener3 = new HighlightClickListener(this, highlightedVerse, 0);
				verseItemHolder.markerIcon.setOnClickListener(iconClickListener3);

				HighlightClickListener containerClickListener3 = new HighlightClickListener(this, highlightedVerse, 1);
				verseItemHolder.itemView.setOnClickListener(containerClickListener3);
				return;
			case 4:
				ReadingHolder readingHolder = (ReadingHolder) viewHolder;
				Verse notedVerse = (Verse) ((ArrayList) items).get(i);
				int noteBookId = notedVerse.getIdBook();
				// The book name comes from the database adapter kept in extra; a missing book
				// gives a fallback name built from its id.
				Book noteBook = ((BibleDbAdapter) extra).getBookById(noteBookId);

				String bookName;
				if (noteBook != null) {
					bookName = noteBook.getNameBook();
				} else {
					bookName = HttpMetricUtils.concat(noteBookId, "Libro ");
				}

				String titleText = HttpMetricUtils.builderOf("\uD83D\uDCD8 ", bookName, " ").append(notedVerse.getChapter()).append(":").append(notedVerse.getVerse()).toString();
				readingHolder.titleView.setText(titleText);
				// The subtitle shows the verse's note text rather than the verse itself.
				readingHolder.subtitleView.setText(notedVerse.getTextNote());

				NoteClickListener iconClickListener4 = new NoteClickListener(this, notedVerse, 0);
				readingHolder.iconView.setOnClickListener(iconClickListener4);

				NoteClickListener containerClickListener4 = new NoteClickListener(this, notedVerse, 1);
				readingHolder.itemView.setOnClickListener(containerClickListener4);
				return;
			default:
				ArrayList vidaItems = (ArrayList) auxiliary;
				VidaItem vidaItem = (VidaItem) vidaItems.get(i);
				// A null entry returns without binding anything.
				if (vidaItem == null) return;

				// The holder's class, not the item type, picks the branch here. An ad holder with
				// both a loaded ad and an ad view is filled later by an AdTask posted to the
				// main-thread handler in host.
				if (!(viewHolder instanceof NativeAdHolder)) {
					if (viewHolder instanceof LabelHolder2) {
						((LabelHolder2) viewHolder).label.setText(vidaItem.title);
					} else {
						SwatchCardHolder swatchCardHolder = (SwatchCardHolder) viewHolder;

						TextView vidaTitle = swatchCardHolder.titleText;
						if (vidaTitle != null) {
							vidaTitle.setText(vidaItem.title);
						}
						TextView vidaEmoji = swatchCardHolder.subtitleText;
						if (vidaEmoji != null) {
							vidaEmoji.setText(vidaItem.emoji);
						}
						TextView vidaSubtitle = swatchCardHolder.detailText;
						if (vidaSubtitle != null) {
							vidaSubtitle.setText(vidaItem.subtitle != null ? vidaItem.subtitle : "");
						}

						// Progress is the saved day count for this item id; an item without an id
						// counts as day 0.
						int totalDays = vidaItem.dayTotal;
						int currentDay = 0;
						if (vidaItem.id != null) {
							currentDay = swatchCardHolder.itemView.getContext()
									.getSharedPreferences("vida_progress_prefs", 0)
									.getInt("day_" + vidaItem.id, 0);
						}

						Log.e("VidaTotals", "id=" + vidaItem.id + " current=" + currentDay + " total=" + totalDays);

						View footerView = swatchCardHolder.footerView;
						TextView badgeText = swatchCardHolder.badgeText;

						if (footerView != null && badgeText != null) {
							// With no positive total the footer is hidden and the badge cleared,
							// so both branches leave the card in a defined state.
							if (totalDays <= 0) {
								footerView.setVisibility(8);
								badgeText.setText("");
							} else {
								footerView.setVisibility(0);
								// Clamping keeps the badge in range: saved day 40 with 30 days
								// total shows 30 de 30, and a negative saved value shows 0 de 30.
								if (currentDay < 0) currentDay = 0;
								if (currentDay > totalDays) currentDay = totalDays;
								badgeText.setText(currentDay + " de " + totalDays);
								// The footer is raised above the card's other children both in
								// drawing order and in elevation.
								footerView.bringToFront();
								footerView.setTranslationZ(50);
							}
						}

						View dividerView = swatchCardHolder.dividerView;
						// A color of 0 removes the tint instead of applying it.
						if (dividerView != null && vidaItem.color != 0) {
							dividerView.setBackgroundTintList(ColorStateList.valueOf(vidaItem.color));
						} else if (dividerView != null) {
							dividerView.setBackgroundTintList(null);
						}

						// Clicks go to the inner card view when the layout has one, else to the
						// whole row.
						View targetCard = swatchCardHolder.card;
						if (targetCard == null) {
							targetCard = viewHolder.itemView;
						}

						targetCard.setOnClickListener(new DispatchClickListener(vidaItem, 18));
					}
				} else if ((NativeAd) extra != null && ((NativeAdHolder) viewHolder).adView != null) {
					((Handler) host).post(new AdTask(2, this, (NativeAdHolder) viewHolder));
				} else {
					// Without a loaded ad or an ad view the row stays a labelled placeholder: the
					// headline reads Publicidad and the body, icon and button are hidden.
					NativeAdHolder nativeAdHolder = (NativeAdHolder) viewHolder;

					TextView headlineView = nativeAdHolder.headline;
					if (headlineView != null) headlineView.setText("Publicidad");

					TextView bodyView = nativeAdHolder.body;
					if (bodyView != null) bodyView.setVisibility(8);

					ImageView iconView = nativeAdHolder.icon;
					if (iconView != null) iconView.setVisibility(8);

					TextView callToActionView = nativeAdHolder.callToAction;
					if (callToActionView != null) callToActionView.setVisibility(8);
				}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		switch (mode) {
			case 0:
				// Mode 0 inflates with host, so host must be a BookmarksActivity here.
				View bookmarkView = LayoutInflater.from((BookmarksActivity) host).inflate(R.layout.item_bookmark_card, viewGroup, false);
				BookmarkViewHolder bookmarkViewHolder = new BookmarkViewHolder(bookmarkView);
				bookmarkViewHolder.container = bookmarkView;
				bookmarkViewHolder.title = (TextView) bookmarkView.findViewById(R.id.contentText);
				bookmarkViewHolder.subtitle = (TextView) bookmarkView.findViewById(R.id.text);
				bookmarkViewHolder.icon = (ImageView) bookmarkView.findViewById(R.id.iconView);
				return bookmarkViewHolder;
			case 1:
				// items holds the PresenceActivity in this mode. -1 is MATCH_PARENT, so the inner
				// list fills the page.
				RecyclerView recyclerView = new RecyclerView((PresenceActivity) items, null);
				recyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

				// Two columns; the manager prefetches four items ahead and the list keeps eight
				// off-screen views cached.
				LinearLayoutManager gridLayoutManager = new GridLayoutManager((PresenceActivity) items, 2);
				gridLayoutManager.setInitialPrefetchItemCount(4);
				recyclerView.setLayoutManager(gridLayoutManager);

				// With a fixed size, content changes do not resize the list, and with no item
				// animator they apply without animation.
				recyclerView.setHasFixedSize(true);
				recyclerView.setItemViewCacheSize(8);
				recyclerView.setNestedScrollingEnabled(true);
				recyclerView.setItemAnimator(null);

				PresenceHolder presenceHolder = new PresenceHolder(recyclerView);
				// No key is bound yet, so the first bind always builds a gallery adapter.
				presenceHolder.boundKey = null;
				presenceHolder.boundFlag = false;
				presenceHolder.list = recyclerView;
				return presenceHolder;
			case 2:
				// Mode 2 inflates with the activity kept in auxiliary, and the inflated root
				// itself is the MaterialCardView.
				View bookView = LayoutInflater.from((BibleChronologyActivity) auxiliary).inflate(R.layout.item_card_new_testament, viewGroup, false);
				BookHolder bookHolder = new BookHolder(bookView);
				bookHolder.card = (MaterialCardView) bookView;
				bookHolder.cover = (ImageView) bookView.findViewById(R.id.imageView_cover);
				bookHolder.name = (GoldGradientTextView) bookView.findViewById(R.id.new_testament_book_name);
				bookHolder.subtitle = (TextView) bookView.findViewById(R.id.chapters_read_text);
				return bookHolder;
			case 3:
				View highlightView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_highlight, viewGroup, false);
				VerseItemHolder verseItemHolder = new VerseItemHolder(highlightView);
				verseItemHolder.selectionView = highlightView;
				verseItemHolder.titleView = (TextView) highlightView.findViewById(R.id.contentText);
				verseItemHolder.referenceView = (TextView) highlightView.findViewById(R.id.text);
				verseItemHolder.markerIcon = (ImageView) highlightView.findViewById(R.id.iconView);
				verseItemHolder.colorBar = (LinearLayout) highlightView.findViewById(R.id.colorBar);
				return verseItemHolder;
			case 4:
				View noteView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reading_notes, viewGroup, false);
				ReadingHolder readingHolder = new ReadingHolder(noteView);
				readingHolder.divider = noteView;
				readingHolder.titleView = (TextView) noteView.findViewById(R.id.contentText);
				readingHolder.subtitleView = (TextView) noteView.findViewById(R.id.text);
				readingHolder.iconView = (ImageView) noteView.findViewById(R.id.iconView);
				return readingHolder;
			default:
				// In mode 5, view type 0 is a label row, 2 is a native ad row and any other type
				// is a progress card.
				if (i == 0) {
					View labelView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vida_label, viewGroup, false);
					LabelHolder2 labelHolder2 = new LabelHolder2(labelView);
					labelHolder2.label = (TextView) labelView.findViewById(R.id.vidaLabel);
					return labelHolder2;
				}
				if (i != 2) {
					View cardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vida_card, viewGroup, false);
					SwatchCardHolder swatchCardHolder = new SwatchCardHolder(cardView);
					swatchCardHolder.card = (CardView) cardView.findViewById(R.id.vidaCard);
					swatchCardHolder.titleText = (TextView) cardView.findViewById(R.id.vidaTitle);
					swatchCardHolder.subtitleText = (TextView) cardView.findViewById(R.id.vidaEmoji);
					swatchCardHolder.detailText = (TextView) cardView.findViewById(R.id.vidaSubtitle);

					swatchCardHolder.footerView = cardView.findViewById(R.id.vidaFooter);
					swatchCardHolder.badgeText = (TextView) cardView.findViewById(R.id.vidaBadge);
					swatchCardHolder.dividerView = cardView.findViewById(R.id.vidaDivider);
					return swatchCardHolder;
				}

				// The ad view is either the inflated root or a child with id nativeAdView.
				View adLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vida_native_ad, viewGroup, false);
				NativeAdHolder nativeAdHolder = new NativeAdHolder(adLayout);

				if (adLayout instanceof NativeAdView) {
					nativeAdHolder.adView = (NativeAdView) adLayout;
				} else {
					nativeAdHolder.adView = (NativeAdView) adLayout.findViewById(R.id.nativeAdView);
				}

				nativeAdHolder.headline = (TextView) adLayout.findViewById(R.id.ad_headline);
				nativeAdHolder.body = (TextView) adLayout.findViewById(R.id.ad_body);
				nativeAdHolder.icon = (ImageView) adLayout.findViewById(R.id.ad_icon);
				nativeAdHolder.callToAction = (TextView) adLayout.findViewById(R.id.ad_call_to_action);

				// Registering the parts with the NativeAdView tells the Mobile Ads SDK which views
				// show the headline, body, icon and call to action; parts missing from the layout
				// are skipped.
				NativeAdView nativeAdView = nativeAdHolder.adView;
				if (nativeAdView != null) {
					if (nativeAdHolder.headline != null) nativeAdView.setHeadlineView(nativeAdHolder.headline);
					if (nativeAdHolder.body != null) nativeAdView.setBodyView(nativeAdHolder.body);
					if (nativeAdHolder.icon != null) nativeAdView.setIconView(nativeAdHolder.icon);
					if (nativeAdHolder.callToAction != null) nativeAdView.setCallToActionView(nativeAdHolder.callToAction);
				}

				return nativeAdHolder;
		}
	}
	
	/**
	 * Leaves host, items, auxiliary and extra null; the caller fills whichever fields the chosen
	 * mode reads before binding.
	 */
	public ContentAdapter(int type) {
		this.mode = type;
	}

	/**
	 * Mode 1 starts with an empty image cache and uses stable ids derived from the page keys.
	 */
	public ContentAdapter(PresenceActivity presenceActivity, String[] keys, PresenceOptions presenceOptions) {
		this.mode = 1;
		this.extra = new HashMap();
		this.items = presenceActivity;
		this.auxiliary = keys;
		this.host = presenceOptions;

		this.setHasStableIds(true);
	}

	/**
	 * Mode 2 stores the activity twice: once in auxiliary for inflating cards and once as host.
	 */
	public ContentAdapter(BibleChronologyActivity bibleChronologyActivity, ArrayList chronologyBooks, BibleChronologyActivity host) {
		this.mode = 2;
		this.auxiliary = bibleChronologyActivity;
		this.items = chronologyBooks;
		this.host = host;

		// Falls back to the default bold typeface when the font cannot be loaded.
		Typeface typeface = ResourcesCompat.getFont(bibleChronologyActivity, R.font.gardner);
		if (typeface == null) {
			typeface = Typeface.DEFAULT_BOLD;
		}
		this.extra = typeface;
	}

	/**
	 * When ads are off, auxiliary is a copy, so later changes to items do not reach it.
	 */
	public ContentAdapter(ArrayList items, boolean withoutAds) {
		this.mode = 5;
		// This handler is what ad rows use to fill their ad on the main thread.
		this.host = new Handler(Looper.getMainLooper());
		this.items = items;

		if (withoutAds) {
			this.auxiliary = new ArrayList(items);
		} else {
			// Insert a native ad placeholder after every 11th regular item.
			ArrayList withAds = new ArrayList();
			int count = 0;
			Iterator it = items.iterator();
			while (it.hasNext()) {
				VidaItem vidaItem = (VidaItem) it.next();
				withAds.add(vidaItem);
				// Only type-1 rows count toward the ad spacing; null and other rows are copied but
				// not counted. With 25 type-1 rows and nothing else, placeholders follow the 11th
				// and 22nd, giving 27 rows.
				if (vidaItem != null && vidaItem.type == 1) {
					count++;
					if (count % 11 == 0) {
						withAds.add(VidaItem.nativePlaceholder());
					}
				}
			}
			this.auxiliary = withAds;
		}
		// Stable ids let RecyclerView match rows across the full rebind that setNativeAd triggers.
		this.setHasStableIds(true);
	}

	/**
	 * Mode 5: holds the loaded native ad (or null) for the ad placeholder rows, which bind again.
	 */
	public final void setNativeAd(NativeAd nativeAd) {
		this.extra = nativeAd;
		// Every row is rebound, since ad rows can sit at any position.
		notifyDataSetChanged();
	}
}
