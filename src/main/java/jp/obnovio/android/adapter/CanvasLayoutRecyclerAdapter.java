/*
 * Feeds a RecyclerView with an array of Palette rows and shows each one through a holder chosen
 * from its schema_id and art type. Rows are loaded with setItems, append or setItem, and each of
 * these, like banner removal, recomputes the alternating isEven flags on the Palette objects.
 * Binding gives every holder a copy of the shared tracking parameters stamped with its 1-based row
 * position. Billboard rows (schema_id 15) also take partial updates: setBillboardEnabled sends a
 * Boolean payload that only toggles auto looping, and banner removal rebinds them fully because
 * their positions shift.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.BannerPaletteViewItem;
import jp.obnovio.android.adapter.holder.BannerViewHolder;
import jp.obnovio.android.adapter.holder.BillBoardViewHolder;
import jp.obnovio.android.adapter.holder.NoDataViewHolder;
import jp.obnovio.android.adapter.holder.PaletteViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.adapter.holder.TopMyListViewHolder;
import jp.obnovio.android.adapter.holder.ViewingViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.SeeMoreClickListener;
import jp.obnovio.android.interfaces.ViewingItemClickListener;
import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.utils.HLAnalyticsUtil;

public class CanvasLayoutRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The adapter hands this listener to each BannerViewHolder it binds.
	 */
	public interface BannerListener {
		void onBannerClick(BannerPaletteViewItem item);
	}

	/**
	 * View type ids produced by getItemViewType and switched on when creating and binding holders;
	 * NO_DATA marks a null palette entry.
	 */
	private static final int NORMAL_VIEW = 0;
	private static final int BANNER_VIEW = 1;
	private static final int BILL_BOARD_VIEW = 2;
	private static final int TOP_MY_LIST_VIEW = 3;
	private static final int VIEWING_ITEM_VIEW = 4;
	private static final int CONTEXT_VIEW = 6;
	private static final int CHANNEL_LIST_VIEW = 7;
	private static final int ON_RENTAL_VIEW = 8;
	private static final int ON_HERO_THUMBNAIL = 9;
	private static final int ON_HERO_POSTER = 10;
	private static final int AR_BANNER_VIEW = 11;
	private static final int NO_DATA = -1;

	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Null until rows are set and again after clear, which makes getItemCount return 0.
	 */
	private Palette[] palettes;
	private int columnCount;
	private ViewingItemClickListener viewingItemClickListener;
	private SeeMoreClickListener seeMoreClickListener;
	private boolean billboardEnabled;
	private CommonClickListener commonClickListener;
	private BannerListener bannerListener;
	private EventTrackingParams trackingParams;
	private FAEventListener faEventListener;

	public CanvasLayoutRecyclerAdapter(Context context) {
		// Billboards start enabled, and a fresh EventTrackingParams is in place so rows can be
		// bound before setTrackingParams is called.
		this.billboardEnabled = true;
		this.trackingParams = new EventTrackingParams();

		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setBannerListener(BannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	public void setCommonClickListener(CommonClickListener commonClickListener) {
		this.commonClickListener = commonClickListener;
	}

	public void setTrackingParams(EventTrackingParams trackingParams) {
		this.trackingParams = trackingParams;
	}

	public void setFaEventListener(FAEventListener faEventListener) {
		this.faEventListener = faEventListener;
	}

	/**
	 * Copies instead of writing into the shared params, so each row gets its own categoryPosition;
	 * position 0 becomes 1. A null template is replaced by a fresh EventTrackingParams, which also
	 * covers setTrackingParams(null).
	 */
	private EventTrackingParams copyParamsWithPosition( EventTrackingParams params, int position ){
		if( params == null ){
			params = new EventTrackingParams();
		}
		EventTrackingParams tmp = params.copy();
		tmp.categoryPosition = position + 1;
		return tmp;
	}

	/**
	 * 指定のschemaId=15がある場所のインデックスを返す。
	 */
	private List<Integer> findSchema15Indexes() {
		if (palettes == null || palettes.length == 0) {
			return Collections.emptyList();
		}

		final int len = palettes.length;
		List<Integer> indexList = new ArrayList<>();
		for (int index = 0; index < len; index++) {
			Palette palette = palettes[index];
			if (palette != null && palette.schema_id == 15) {
				indexList.add(index);
			}
		}

		return indexList;
	}

	/**
	 * A Boolean payload reaches the three-argument onBindViewHolder and only toggles auto looping,
	 * while a null payload triggers a full rebind of each billboard row.
	 */
	private void notifyIndexes(Object payload) {
		List<Integer> indexes = findSchema15Indexes();
		for (int index : indexes) {
			if (payload != null) {
				notifyItemChanged(index, payload);
			} else {
				notifyItemChanged(index);
			}
		}
	}

	public void setBillboardEnabled(boolean enabled) {
		// Notifies only on an actual change, so repeated calls with the same value rebind nothing.
		if (billboardEnabled != enabled) {
			billboardEnabled = enabled;
			notifyIndexes(enabled);
		}
	}
	
	/**
	 * Every row is rebound because PaletteViewHolder.bind receives columnCount.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		notifyDataSetChanged();
	}

	public void setSeeMoreClickListener(SeeMoreClickListener seeMoreClickListener) {
		this.seeMoreClickListener = seeMoreClickListener;
	}

	public void setViewingItemClickListener(ViewingItemClickListener listener) {
		this.viewingItemClickListener = listener;
	}

	public void append(Palette[] palettes) {
		List<Palette> paletteList = new ArrayList<>();
		// toList turns a null array into an empty list, so both the current and the new array may
		// be null; the result is a new array with the old rows first.
		paletteList.addAll(toList(this.palettes));
		paletteList.addAll(toList(palettes));
		this.palettes = paletteList.toArray(new Palette[paletteList.size()]);
		assignEvenFlags();
	}
	
	@Override
	public int getItemCount() {
		if (palettes == null) {
			return 0;
		}
		return palettes.length;
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry maps to NO_DATA, and schema ids not listed below fall through to
		// NORMAL_VIEW.
		Palette palette = palettes[position];
		if (palette == null) {
			return NO_DATA;
		}

		switch (palette.schema_id) {
			case 15: return BILL_BOARD_VIEW;
			case 19: return AR_BANNER_VIEW;
			// In both schema groups a thumbnail art type wins over a poster art type; the groups
			// differ only in their fallback, BANNER_VIEW here and NORMAL_VIEW for the second
			// group.
			case 2:
			case 4:
			case 5:
			case 9:
			case 11:
			case 13:
				if(palette.isArtTypeThumbnail()) {
					return ON_HERO_THUMBNAIL;
				} else if(palette.isArtTypePoster()) {
					return ON_HERO_POSTER;
				} else {
					return BANNER_VIEW;
				}
			case 1:
			case 8:
			case 10:
			case 16:
			case 20:
				if(palette.isArtTypeThumbnail()) {
					return ON_HERO_THUMBNAIL;
				} else if(palette.isArtTypePoster()) {
					return ON_HERO_POSTER;
				} else {
					return NORMAL_VIEW;
				}
			case 6:
				// The context type is lower-cased before matching, so "ContinueWatching" gives
				// VIEWING_ITEM_VIEW. A missing type matches nothing and falls to the thumbnail
				// check, then to CONTEXT_VIEW.
				String context = palette.paletteValues.context != null ? palette.paletteValues.context.type : null;
				if (!TextUtils.isEmpty(context)) {
					context = context.toLowerCase();
				}
				if ("favorite".equals(context))
					return TOP_MY_LIST_VIEW;
				else if ("continuewatching".equals(context))
					return VIEWING_ITEM_VIEW;
				else if ("channellist".equals(context)) {
					return CHANNEL_LIST_VIEW;
				} else if ("onrental".equals(context)) {
					return ON_RENTAL_VIEW;
				} else if(palette.isArtTypeThumbnail()) {
					return ON_HERO_THUMBNAIL;
				}
				return CONTEXT_VIEW;
		}
		return NORMAL_VIEW;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Several types share PaletteViewHolder and differ only in the integer passed to it. Every
		// type that getItemViewType returns has a case here, so the null default is reached only
		// for other values.
		switch (viewType) {
			case NO_DATA:
				return new NoDataViewHolder(inflater.inflate(R.layout.listitem_empty, parent, false));

			case TOP_MY_LIST_VIEW:
				return new TopMyListViewHolder(context, inflater.inflate(R.layout.layout_recycler_view_base, parent, false), commonClickListener, seeMoreClickListener);
			case VIEWING_ITEM_VIEW:
				return new ViewingViewHolder(context, inflater.inflate(R.layout.layout_recycler_view_base, parent, false), viewingItemClickListener, seeMoreClickListener);

			case NORMAL_VIEW:
			case BANNER_VIEW:
			case CONTEXT_VIEW:
				return new PaletteViewHolder(context, 1, inflater.inflate(R.layout.layout_recycler_view_base, parent, false), commonClickListener, seeMoreClickListener);
			case ON_HERO_THUMBNAIL:
				return new PaletteViewHolder(context, 2, inflater.inflate(R.layout.layout_recycler_view_base, parent, false), commonClickListener, seeMoreClickListener);
			case CHANNEL_LIST_VIEW:
				return new PaletteViewHolder(context, 5, inflater.inflate(R.layout.layout_recycler_view_base, parent, false), commonClickListener, seeMoreClickListener);
			case ON_HERO_POSTER:
				return new PaletteViewHolder(context, 1, inflater.inflate(R.layout.layout_recycler_view_base, parent, false), commonClickListener, seeMoreClickListener);

			case BILL_BOARD_VIEW:
				return new BillBoardViewHolder(context, inflater.inflate(R.layout.inc_palette_billboard_sp, parent, false), commonClickListener, seeMoreClickListener, faEventListener);
			case AR_BANNER_VIEW:
				return new BannerViewHolder( inflater.inflate(R.layout.inc_banner_advertising_sp, parent, false), commonClickListener );
			case ON_RENTAL_VIEW:
				return new PaletteViewHolder(context, 2, inflater.inflate(R.layout.layout_recycler_view_base, parent, false), commonClickListener, seeMoreClickListener);
			default:
				return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		// Only the first payload is read, and only billboard rows react to it; other rows ignore
		// partial updates.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			Object payload = payloads.get(0);
			if (getItemViewType(position) == BILL_BOARD_VIEW) {
				if (payload instanceof Boolean) {
					((BillBoardViewHolder) holder).setAutoLoopEnabled((Boolean) payload);
				}
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The view type is recomputed from the same palette, so each cast below matches the holder
		// created for that type.
		final Palette palette = palettes[position];

		final EventTrackingParams params = copyParamsWithPosition( trackingParams, position );
		switch (getItemViewType(position)) {
			case ON_HERO_THUMBNAIL:
			case NORMAL_VIEW:
			case BANNER_VIEW:
			case CONTEXT_VIEW:
			case CHANNEL_LIST_VIEW:
			case ON_RENTAL_VIEW:
			case ON_HERO_POSTER:
				((PaletteViewHolder) holder).bind( palette, columnCount, params );
				break;
			case TOP_MY_LIST_VIEW:
				((TopMyListViewHolder) holder).bind( palette, params );
				break;
			case VIEWING_ITEM_VIEW:
				((ViewingViewHolder) holder).bind( palette, params );
				break;
			case BILL_BOARD_VIEW:
				((BillBoardViewHolder) holder).bind( palette, position, billboardEnabled, params );
				break;
			case AR_BANNER_VIEW:
				// Only the first published object is shown, and only when it is a
				// BannerAdvertising; otherwise the holder is left unbound. The item records
				// position so a click can identify the row, as onBannerItemClick does through
				// getPosition.
				final List items = palette.published_objects;
				if( !items.isEmpty() ) {
					Object element = items.get( 0 );
					if( element instanceof BannerAdvertising ) {
						BannerPaletteViewItem item = new BannerPaletteViewItem( position, (BannerAdvertising)element );
						((BannerViewHolder) holder).bind( item, params, bannerListener );
					}
				}
				break;
			case NO_DATA:
				((NoDataViewHolder) holder).bindEmpty();
				break;
		}
	}

	private List toList(Palette[] items) {
		if (items == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(items);
	}

	// schema_idが11, 10, 13のパレットごとに、出現順の偶奇をisEvenに設定する。
	private void assignEvenFlags() {
		// Counters start at 1, so the first palette of each of schema_id 11, 10 and 13 gets isEven
		// false and the second gets true. Each schema counts on its own, so ids 11, 10, 11 give
		// false, false, true. Null entries and other schema ids keep their flag.
		int todayAccumCount = 1;
		int myAddedAccumCount = 1;
		int continueAccumCount = 1;
		for (Palette palette : palettes) {
			if(palette == null) continue;
			if (palette.schema_id == 11) {
				palette.isEven = (todayAccumCount % 2 == 0) ? true : false;
				todayAccumCount++;
			} else if (palette.schema_id == 10) {
				palette.isEven = (myAddedAccumCount % 2 == 0) ? true : false;
				myAddedAccumCount++;
			} else if (palette.schema_id == 13) {
				palette.isEven = (continueAccumCount % 2 == 0) ? true : false;
				continueAccumCount++;
			}
		}
	}

	public Palette getItem(int position) {
		if (palettes == null) {
			return null;
		}
		// Array indexing throws ArrayIndexOutOfBoundsException, a subclass of
		// IndexOutOfBoundsException, so any out-of-range position, negative included, yields null.
		try {
			return palettes[position];
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	public void setItem(int position, Palette palette) {
		if (palettes == null) {
			return;
		}
		// A null array, a position past the end and a null palette are all ignored without
		// notifying.
		if(palettes.length - 1 < position) {
			return;
		}
		if(palette == null) {
			return;
		}
		palettes[position] = palette;
		assignEvenFlags();
	}

	public void setItems(final Palette[] palettes) {
		// The array is copied so later writes to the caller's array do not change the rows; the
		// Palette objects themselves are shared, and assignEvenFlags writes into them.
		this.palettes = new Palette[palettes.length];
		final int len = palettes.length;
		System.arraycopy(palettes, 0, this.palettes, 0, len);
		assignEvenFlags();
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// getAdapterPosition can be negative for a holder without an adapter position, hence the
		// range check before indexing.
		int position = holder.getAdapterPosition();
		if(palettes != null && position >= 0 && palettes.length > position) {
			Palette item = palettes[position];
			if(item == null) return;
			// A palette event is sent only when the row has something to show: published objects,
			// studios, or, for schema_id 10, a catch layout thumbnail.
			if(!item.published_objects.isEmpty() || !item.studioList.isEmpty() || (item.schema_id == 10 && !TextUtils.isEmpty(item.getCatchLayoutThumbnail(context)) )) {
				if(faEventListener != null) faEventListener.onPaletteEvent(item, position);
			}
			if(item.schema_id == 19 && !TextUtils.isEmpty(item.name)) {
				HLAnalyticsUtil.trackEventNoContext(item.name);
			}
		}
	}
	
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		if (holder instanceof RecyclerViewBaseViewHolder) {
			((RecyclerViewBaseViewHolder) holder).recycle(); // RecyclerViewBaseViewHolderを継承していたら実行してくれる
		}
	}
	
	public void clear() {
		// Afterwards getItemCount returns 0 and getItem returns null for every position.
		palettes = null;
	}

	/**
	 * AR広告DELETEイベント
	 * @param item 選択された広告Palette
	 */
	public void onBannerItemClick( BannerPaletteViewItem item ) {
		if( item == null ) {
			return;
		}
		//バナーを非表示にする。
		item.hideBanner();
		//要素を削除
		List<Palette> paletteList = new ArrayList<>(Arrays.asList(palettes));
		// The row is removed through a fresh list so the array can shrink. Even flags are
		// recomputed because removing a row shifts the order count of palettes that share its
		// schema.
		paletteList.remove(item.getPosition());
		palettes = paletteList.toArray(new Palette[paletteList.size()]);
		assignEvenFlags();
		notifyItemRemoved( item.getPosition() );
		// Billboard rows below the removed one have moved up, and BillBoardViewHolder.bind takes
		// the position, so they are rebound in full.
		notifyIndexes(null);
	}
}
