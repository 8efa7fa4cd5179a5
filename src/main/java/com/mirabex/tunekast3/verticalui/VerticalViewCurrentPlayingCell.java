/*
 * A cell that shows the image of the currently playing item. A tap on the cell or on its image
 * sends a local broadcast built from the displayable item set by the owner. The item's cell action
 * type, URL, title, description and image URL and MD5 fill the same extras the carousel cell uses.
 * Nothing is sent while no item is set, which is also the state after clearBlockData().
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;
import com.mirabex.tunekast3.views.RoundedImageView;

public class VerticalViewCurrentPlayingCell extends VerticalItemView {

	private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;
	private RoundedImageView imageView;

	public VerticalViewCurrentPlayingCell(Context ctx) {
		super(ctx);
	}

	public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The item is read only when a tap happens, so a later call here changes what the next tap
	 * sends without rebuilding the listener.
	 */
	public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem item) {
		displayableItem = item;
	}

	@Override
	public void initialize() {
		super.initialize();

        imageView = findViewById(R.id.currentMasterImageView);
		
		imageView.setClickable(true);
		// The corner radius comes from the same dimension the carousel cell uses.
		imageView.setRadius(controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius));
		imageView.setCornersEnabled(true, true, true, true);
		
		setClickable(true);
		// One listener instance is attached to both the cell and the image, so a tap on either
		// sends the same broadcast.
		OnClickListener action = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data;
				// With no item set, for example after clearBlockData, a tap does nothing.
				if (displayableItem != null) {
					data = new Intent();
					data.setAction("com.mirabex.tunekast1661_120.sliderOrCurrentMasterItemClicked");
					data.putExtra("action_type", displayableItem.playDisplayableGetCellAtmType());
					data.putExtra("action_url", displayableItem.playDisplayableGetCellAtmUrl());
					// Title and description go under "line2" and "line3", matching the keys the
					// carousel cell fills.
					data.putExtra("line2", displayableItem.playDisplayableGetTitle());
					data.putExtra("line3", displayableItem.playDisplayableGetDescription());
					data.putExtra("img_url", displayableItem.playDisplayableGetCellImageUrl());
					data.putExtra("img_md5", displayableItem.playDisplayableGetCellImageMd5());
					if (VerticalViewCurrentPlayingCell.this.analyticsEvent != null && VerticalViewCurrentPlayingCell.this.analyticsEvent.supported()) {
						data.putExtra("com.mirabex.tunekast1661_120.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
					}
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
				}				
			}
		};
		
		setOnClickListener(action);
		imageView.setOnClickListener(action);
	}

	public ImageView getImageView() {
		return imageView;
	}
	
	@Override
	public void clearBlockData() {
		super.clearBlockData();
		// Dropping the item disables clicks until setDisplayableItem is called again.
		displayableItem = null;
	}
	
}
