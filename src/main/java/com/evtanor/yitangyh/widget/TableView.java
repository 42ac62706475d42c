/*
 * Shows a grid of mRow by mCol text cells. Both constructors create every cell as a TextView,
 * once, in row-major order, and add each one both to textViewList and as a child view. onLayout
 * places the children in that same order, so a flat list index and a {row, col} pair (index =
 * mCol*row + col) name the same cell. dispatchDraw paints the outer border and the grid lines
 * first, then the children draw on top.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TableView extends ViewGroup { 
	/**
	 * 表格行列
	 */
	private int mRow = 8;// 默认8行
	/**
	 * Used for column width and for index math. Changing it after the cells exist does not add or
	 * remove cells.
	 */
	private int mCol = 3;// 默认3列
	public interface OnTableViewClick {
		public void onclick(TextView v);
	};
	
	private OnTableViewClick tabClick;
	
	public interface IGetTextView{
		public void changeText(TextView v);
	}

	/**
	 * 起始坐标
	 */
	private static final int STARTX = 0;
	private static final int STARTY = 0;
	/**
	 * Layout subtracts 4, twice this inset, from each cell's size, so a cell sits 2 px inside its
	 * grid lines on every side.
	 */
	private static final int BORDER = 2;


	/**
	 * Cell i is at row i / mCol and column i % mCol.
	 */
	private List<TextView> textViewList = new ArrayList<TextView>();

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOtherView(context);
	
	}

	public TableView(Context context, int row, int col) {
		super(context);
		// If either value is over 20, both become 20 (25x5 gives 20x20). If either is 0, both
		// become 3.
		if(row > 20 || col > 20){
			mRow = 20;
			mCol = 20;
		}else if(row == 0 || col == 0){
			mRow = 3;
			mCol = 3;
		}else{
			mRow = row;
			mCol = col;
		}
		
		addOtherView(context);
	}

	/**
	 * Adds mRow*mCol new cells. Calling it again appends more cells after the existing ones.
	 */
	public void addOtherView(Context context) {
		for (int i = 1; i <= mRow; i++) {
			for (int j = 1; j <= mCol; j++) {
				 view = new TextView(context);
				 view.setTextColor(Color.rgb(91, 91, 91));
				 view.setGravity(Gravity.CENTER);
				 textViewList.add(view);
				 // A listener is attached only if tabClick is already set when this runs.
				 // setOnTabclickListener does not reach cells that already exist.
				 if(tabClick != null){
					 view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							tabClick.onclick(TableView.this.view);
						}
					});
				 }
				addView(view);
			}
		}
	}
	TextView view;
	/**
	 * A null str clears the cell and sets its background to the plain fill. Otherwise the
	 * highlight is applied only when isChangeColor is true.
	 */
	public void setTextInTab(String str, int currentPosition,boolean isChangeColor) {
		if (str != null) {
			textViewList.get(currentPosition).setText(str);
			textViewList.get(currentPosition).setGravity(Gravity.CENTER);
			textViewList.get(currentPosition).setPadding(10, 10, 10, 10);
			if(isChangeColor){
				textViewList.get(currentPosition).setBackgroundColor(Color.rgb(229, 240, 247));
			}

		} else {
			textViewList.get(currentPosition).setText("");
			textViewList.get(currentPosition).setBackgroundColor(Color.rgb(247, 247, 247));
		}
	}
	
	public void setTextInTabLocation(String str, int[] currentPosition,boolean isChangeColor) {
		// Converts {row, col} to a list index. With mCol 3, {2, 1} gives index 7.
		int position = mCol*currentPosition[0] + currentPosition[1];
		if(str != null){
			textViewList.get(position).setText(str);
			textViewList.get(position).setGravity(Gravity.CENTER);
			textViewList.get(position).setPadding(10, 10, 10, 10);
			if(isChangeColor){
				textViewList.get(position).setBackgroundColor(Color.rgb(229, 240, 247));
			}
	    }else{
	        textViewList.get(position).setText("");
	        textViewList.get(position).setBackgroundColor(Color.rgb(247, 247, 247));
        }
	}
	
	public void setTextInTabTextView(String str, TextView tv, boolean isChangeColor) {
		if(str != null){
			tv.setText(str);
			if(isChangeColor){
				tv.setBackgroundColor(Color.rgb(229, 240, 247));
			}
	    }else{
	        tv.setText("");
	        tv.setBackgroundColor(Color.rgb(247, 247, 247));
        }
	}
	public void setSelectBackgroud(TextView tv,int resId){
		// A resId of 0 removes the background instead of loading a resource.
		if(resId == 0){
			tv.setBackgroundDrawable(null);
        }else{
            tv.setBackgroundResource(resId);
        }
	}
	
	/**
	 * Only stored here and handed back by the getter. No drawing or layout in this class reads it.
	 */
	private int [] currentPosition;
	public void setCurrentPosition(int currentRow, int currentCol){
	    currentPosition = new int[]{currentRow,currentCol};
	};
	public int[] getCurrentPosition(){
	    return currentPosition;
	};



	@Override
	protected void dispatchDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(2);
		paint.setColor(Color.rgb(229, 229, 229));
		paint.setStyle(Paint.Style.STROKE);	
		
		// 画表格
		canvas.drawRect(STARTX, STARTY, STARTX + getWidth(), STARTY
				+ getHeight(), paint);
		// 画竖线
		for (int i = 1; i < mCol; i++) {
			// Integer division: a 301 px width with 3 columns puts lines at 100 and 200.
			canvas.drawLine(getWidth() / mCol * i, STARTY, getWidth() / mCol
					* i, STARTY + getHeight(), paint);
		}

		// 画横线
		for (int i = 1; i < mRow; i++) {
			canvas.drawLine(STARTX, getHeight() / mRow * i, STARTX + getWidth(),
					getHeight() / mRow * i, paint);
		}

		// Children are drawn after the lines so cell backgrounds and text paint over them.
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int currentX = STARTX + BORDER;
		int currentY = STARTY + BORDER;
		int cCount = 0;// 列计数
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// With width 300 and 3 columns, the first child spans x 2 to 98 and the next starts at
			// 102.
			child.layout(currentX, currentY, currentX + getWidth() / mCol - 4,
					currentY + getHeight() / mRow - 4);
			// After the last column, return to the left edge and move down one row height.
			if (cCount >= mCol - 1) {// 换行
				cCount = 0;
				currentX = STARTX + BORDER;
				currentY += getHeight() / mRow;
			} else {// 同一行的下一列
				cCount++;
				currentX += getWidth() / mCol;
			}
		}
	}
	
	public void setRow(int row){
		this.mRow = row;
	}
	public void setCol(int col){
		this.mCol = col;
	}
	public void setOnTabclickListener(OnTableViewClick tabClickListener){
		this.tabClick = tabClickListener;
	}
	/**
	 * Replaces any click listener that cell already had, including one added during construction.
	 */
	public void setOnTextChangeListener(int[] currentPosition, final IGetTextView textChange){
		int position = mCol*currentPosition[0] + currentPosition[1];
		final TextView tv = textViewList.get(position);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textChange.changeText(tv);
				
			}
		});
	}
	/**
	 * Returns the internal list itself, so changes to it affect the table.
	 */
	public List<TextView> getTableList(){
		return textViewList;
	}

}
