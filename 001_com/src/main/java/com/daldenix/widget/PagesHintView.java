/*
 * Draws a row of page-indicator dots. Each item gets one circle in itemColor, and the circle at
 * selectedItem is painted again on top in itemSelectedColor. Count, spacing, colours and a fixed
 * dot size come from XML attributes in init or from the setters, and the setters call invalidate
 * so the change is redrawn. On each draw, getTheBestSize picks the dot size from the padded area.
 * The row is centred on that area's width and rests on the top padding.
 */
package com.daldenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.daldenix.calnotro.R;

/**
 * 滚动定位提示器
 */
public class PagesHintView extends View {
	private int itemSpacing = 0;
	/**
	 * Both default colours have zero alpha, so the dots stay invisible until colours are set by
	 * attribute or setter.
	 */
	private int itemColor = Color.argb(0, 0, 0, 0);
	private int itemSelectedColor = Color.argb(0, 255, 255, 255);
	private int itemCount = 0;
	private int selectedItem = 0;
	private int itemSize = 0;

	public PagesHintView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}
	
	public PagesHintView(Context context) {
		this(context, null);
	}
	
	public PagesHintView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagesHintView);
			itemCount = a.getInteger(R.styleable.PagesHintView_itemCount, itemCount);
			itemSpacing = a.getDimensionPixelSize(R.styleable.PagesHintView_itemSpacing, 0);
			itemColor = a.getColor(R.styleable.PagesHintView_itemColor, itemColor);
			itemSelectedColor = a.getColor(R.styleable.PagesHintView_itemSelectedColor, itemSelectedColor);
			itemSize = a.getDimensionPixelSize(R.styleable.PagesHintView_itemSize, 0);
			// The TypedArray goes back to the framework here and must not be read after this line.
			a.recycle();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			drawPagesHint(canvas);
		}
	}

	private void drawPagesHint(Canvas canvas) {
		int widthSize = getMeasuredWidth();
		int heightSize = getMeasuredHeight(); 
		// Nothing is drawn before measurement or with zero items, which also keeps getTheBestSize
		// from dividing by a count of zero.
		if (widthSize != 0 && heightSize != 0 && itemCount != 0) {
			int paddingLeft = this.getPaddingLeft();
			int paddingRight = this.getPaddingRight();
			int paddingTop = this.getPaddingTop();
			int paddingBottom = this.getPaddingBottom();
			
			int actWidth = widthSize - paddingLeft - paddingRight;
			int actHeight = heightSize - paddingTop - paddingBottom;
			int hintSize = this.getTheBestSize(actWidth, actHeight, itemCount);
			int centerHorizontal = actWidth / 2;
			// Only the gaps between dots count toward the row width. For example, size 20, spacing
			// 10 and 5 dots give 5*30-10 = 140, so with actWidth 200 the row starts at 100-70 =
			// 30.
			int startLeftSide = centerHorizontal - ((hintSize + itemSpacing) * itemCount - itemSpacing) / 2;
			int startTopSide = 0 + paddingTop;
			int eachItemDiffer = hintSize + itemSpacing;
			int radius = hintSize / 2;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			for (int i = 0; i < itemCount; i++) {
				//draw the bg
				paint.setColor(itemColor);
				// Each centre is one radius in from the row start, plus i steps of size plus
				// spacing. The selected dot is painted over its background circle, so a
				// translucent selected colour blends with itemColor.
				canvas.drawCircle(startLeftSide + radius + i * eachItemDiffer, startTopSide + radius, radius, paint);
				//draw the selected item
				if (i == selectedItem) {
					paint.setColor(itemSelectedColor);
					canvas.drawCircle(startLeftSide + radius + i * eachItemDiffer, startTopSide + radius, radius, paint);
				}
			}
		}
	}
	/**
	 * 获取图标大小
	 */
	private int getTheBestSize(int containerWidth, int containerHeight, int count) {
		// count is the number of dots. A fixed itemSize wins. Otherwise dots take the full height
		// unless that many would be wider than the width. For example, width 100, height 40 and 5
		// dots gives 200 > 100, so the size is 20. Spacing is not counted in this fit.
		if (itemSize != 0) {
			return itemSize;
		} else {
			if (containerHeight * count > containerWidth) {
				return containerWidth / count;
			} else {
				return containerHeight;
			}
		}
	}

	public int getItemSpacing() {
		return itemSpacing;
	}

	public void setItemSpacing(int itemSpacing) {
		this.itemSpacing = itemSpacing;
		invalidate();
	}

	public int getItemSelectedColor() {
		return itemSelectedColor;
	}

	public void setItemSelectedColor(int itemSelectedColor) {
		this.itemSelectedColor = itemSelectedColor;
		invalidate();
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		// An index outside 0..itemCount-1 is only logged, and the selection and drawing stay
		// unchanged.
		if (selectedItem < itemCount && selectedItem >= 0) {
			this.selectedItem = selectedItem;
			invalidate();
		} else {
			Log.e(PagesHintView.class.getName(), "The selectedItem out of range!!!!!  the count is " 
						+ itemCount + " and the selectedItem is " + selectedItem);
		}
	}

	public int getItemColor() {
		return itemColor;
	}

	public void setItemColor(int itemColor) {
		this.itemColor = itemColor;
		invalidate();
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		// selectedItem is not clamped here, so after the count shrinks it may point past the last
		// dot, and then no dot is drawn as selected.
		this.itemCount = itemCount;
		invalidate();
	}

}
