/*
 * A TextView that lays out and draws its text one character at a time. The first line and each
 * line after an explicit newline start indented; wrapped lines start at zero. onDraw calls
 * calcLines, which fills the Lines list with each line's start offset, length and position. The
 * layout is reused while the text length stays the same. After drawing, the view sets its own
 * height to fit the last line, so lines after maxlines are never drawn.
 */
package com.calnotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldenix.calnotro.R;

import java.util.ArrayList;

public class ClearIrregularityTextView extends TextView {

	/**
	 * Stays at Integer.MAX_VALUE unless the styled attribute sets a limit; calcLines stops adding
	 * lines once the list reaches it.
	 */
	private int maxlines = Integer.MAX_VALUE;
	private boolean isFirstSpace = true;
	private ArrayList<Lines> lines = new ArrayList<>();
	/**
	 * Holds the text length of the last layout; onTextChanged sets it to -1 so the next draw lays
	 * out again.
	 */
	private int lastStrLength = 0;

	public ClearIrregularityTextView(Context context) {
		this(context, null);
	}

	public ClearIrregularityTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClearIrregularityTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.ClearIrregularityTextView);
			maxlines = a.getInt(R.styleable.ClearIrregularityTextView_maxLines, Integer.MAX_VALUE);
			isFirstSpace = a.getBoolean(R.styleable.ClearIrregularityTextView_spacingInFirst, true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText().toString();
		if (text == null)
			return;
		char[] textCharArray = text.toCharArray();
		float textSize = getTextSize();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int textShowWidth = getMeasuredWidth() - paddingLeft - paddingRight;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(getCurrentTextColor());
		calcLines(textCharArray, textSize, paint, textShowWidth);
		for (int i = 0; i < lines.size(); i++) {
			Lines line = lines.get(i);
			// A line that runs past the text end is clamped to the remaining characters, so
			// drawText never reads past the array.
			if (line.startWord + line.words >= textCharArray.length) {
				canvas.drawText(textCharArray, line.startWord,
						textCharArray.length - line.startWord, line.startX
								+ paddingLeft, paddingTop + line.startY, paint);
			} else {
				canvas.drawText(textCharArray, line.startWord, line.words,
						line.startX + paddingLeft, paddingTop + line.startY,
						paint);
			}
		}
		if (lines.size() == 0)
			return;
		// Height is the last line's baseline plus padding and a quarter of the text size for
		// descenders.
		int height = (int) (lines.get(lines.size() - 1).startY + paddingTop
				+ paddingBottom + textSize / 4);
		// Calling setHeight only when the value changes stops the relayout and redraw from
		// looping.
		if (height == getMeasuredHeight())
			return;
		setHeight(height);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		lastStrLength = -1;
	}

	private void calcLines(char[] textCharArray, float textSize, Paint paint,
			int textShowWidth) {
		// The layout is reused until the text changes; onTextChanged clears the count.
		if (lastStrLength == textCharArray.length)
			return;
		lastStrLength = textCharArray.length;
		// The indent is the width of a two-character string, and pw starts at this width so the
		// indent counts against the line width.
		float spaceWidth = paint.measureText("哈哈");
		// With textSize 40: a wrapped line adds 40 + 28 = 68 to the baseline, and a newline adds
		// 80.
		float extraInterval = textSize * 0.7f;
		float oneLineHeight = textSize + extraInterval;
		float changeLineExtraHeight = textSize * 2;
		// 起始绘制染料的height
		float s = textSize;
		float x = spaceWidth;
		// 绘制好的宽 减去初始间隙
		float pw = spaceWidth;
		lines.clear();
		int startWord = 0;
		int max = maxlines;
		for (int i = 0; i < textCharArray.length; i++) {
			// Once maxlines lines exist, the remaining text is dropped without a final partial
			// line.
			if (lines.size() >= max) {
				return;
			}
			// 每次知道这个 字能占用的宽度
			float oneWordWidth = paint.measureText(textCharArray, i, 1);
			if (textCharArray[i] == '\n') {
				// A newline with no characters before it, such as a blank line, adds no line: the
				// start skips past it and the indent is kept.
				if (i - startWord == 0) {
					// 不绘制 起点往前移
					startWord += 1;
					x = spaceWidth;
					pw = spaceWidth;
					continue;
				}
				// 否则绘制一下
				addLines(x, s, startWord, i - startWord);
				// 起始绘制染料的height
				s = s + changeLineExtraHeight;
				// 下一行开始缩进
				x = spaceWidth;
				pw = spaceWidth;
				startWord = i + 1;
				continue;
			}
			// Wraps when the next character does not fit; for example with width 300, used 280 and
			// a 30-wide character, 20 < 30, so a new line starts at that character.
			if (textShowWidth - pw < oneWordWidth) {
				addLines(x, s, startWord, i - startWord);
				// 起始绘制染料的height
				s = s + oneLineHeight;
				// 自动换行后不缩进
				x = 0;
				pw = 0;
				startWord = i;
			}
			pw += oneWordWidth;
		}
		// Text that never wrapped or broke still gets one line, unless only newlines were seen.
		if (lines.size() == 0) {
			// 文字不足一行时也要绘制
			if (textCharArray.length - startWord > 0)
				addLines(x, s, startWord, textCharArray.length - startWord);
			return;
		}
		Lines r = lines.get(lines.size() - 1);
		int remain = (textCharArray.length - r.startWord - r.words);
		if (remain <= 0)
			return;
		// The tail after the last stored line uses the current line's x and baseline, so it keeps
		// an indent only if it follows a newline.
		addLines(x, s, startWord, remain);
	}

	private void addLines(float x, float s, int startWord, int words) {
		lines.add(new Lines(s, x, words, startWord));
	}

	public class Lines {
		float startX;
		float startY;
		int startWord;
		int words;

		public Lines(float startY, float startX, int words, int startWord) {
			this.startY = startY;
			this.startX = startX;
			this.words = words;
			this.startWord = startWord;
		}
	}
}
