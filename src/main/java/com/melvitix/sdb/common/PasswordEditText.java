/*
 * Takes password input only from its own keyboard, shown in a bottom dialog. Focus or a click
 * builds that keyboard once and gives every letter and digit key a fresh random code. onKey maps
 * codes back to labels and adds the plain character to password but only a '*' to the field.
 * Losing focus, enter, cancel or any hardware key while the dialog is up hides it.
 */
package com.melvitix.sdb.common;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.melvitix.sdb.R;
import com.melvitix.sdb.Tab;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PasswordEditText extends EditText implements KeyboardView.OnKeyboardActionListener, View.OnClickListener,
		View.OnFocusChangeListener
{
	/** 编辑控件自身 */
	private EditText editText;
	/** 弹出键盘对话框 */
	private BottomDialog popupDialog;
	/** 键盘视图 */
	private KeyboardView keyboardView;
	/** 输入法布局视图 */
	private View inputMethodView;
	/** 输入区域，键盘视图的容器 */
	private FrameLayout inputArea;
	/** 随机键盘 */
	private KeyboardWithEnterKey keyboard;
	/** 随机数键值 */
	private String keys[] = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
			"s", "t", "u", "v", "w", "x", "y", "z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
	/** key code 至 标签 的映射 */
	private Map/* Integer, String */codeToLabel = new HashMap();
	/** 已使用 */
	private Map/* Integer, Integer */usedCodes = new HashMap();

	private Random random = new Random();
	/**
	 * Holds the plain typed text, which the field itself never shows. onKey keeps it no longer
	 * than the '*' mask in the field.
	 */
	private StringBuilder password = new StringBuilder();
	/** 容纳输入框的滚动控件 */
	private View scrollContainer;
	private Context context;

	public PasswordEditText(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		editText = this;
		editText.setLongClickable(false);
		// 设置不启用默认键盘
		editText.setInputType(InputType.TYPE_NULL);

		editText.setCursorVisible(false);
		setOnFocusChangeListener(this);
		setOnClickListener(this);
	}

	private void initKeyboard()
	{
		// Called lazily, whenever keyboard is still null, from onClick or onFocusChange. The
		// dialog is owned by Tab.instance, not by this view's context.
		keyboardView = (KeyboardView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.input, null);
		keyboardView.setOnKeyboardActionListener(this);
		keyboard = new KeyboardWithEnterKey(context, R.xml.password_keyboard);
		keyboardView.setKeyboard(keyboard);

		inputMethodView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.input_method, null);
		inputArea = (FrameLayout) inputMethodView.findViewById(android.R.id.inputArea);
		inputArea.addView(keyboardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		inputArea.setVisibility(View.VISIBLE);

		popupDialog = new BottomDialog(Tab.instance);
		popupDialog.setContentView(inputMethodView);
		popupDialog.getWindow().setLayout(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 随机分配键盘码
	 */
	private void assignRandomCodes()
	{
		int c;
		// Each key whose label is in keys gets a code from 0 to 999999 that is not yet in
		// usedCodes, which only gains entries here. codeToLabel maps that code back to the label,
		// so key 'a' might get 48213.
		for (final Keyboard.Key key : keyboard.getKeys())
		{
			for (int i = 0; i < keys.length; i++)
			{
				if (key.label != null && key.label.equals(keys[i]))
				{
					// 保证分配的新值没有被占用过
					do
					{
						c = random.nextInt(1000000);
					}
					while (usedCodes.containsKey(c));

					usedCodes.put(c, c);
					key.codes[0] = c;
					codeToLabel.put(c, String.valueOf(keys[i]));
				}
			}
		}
	}

	private void showPopup()
	{
		if (isPopupShowing())
		{
			return;
		}
		// 查找可滚动控件
		scrollContainer = (View) editText.getParent();
		while (null != scrollContainer)
		{
			if (scrollContainer instanceof ScrollView)
			{
				popupDialog.show();
				scrollContainer.setPadding(scrollContainer.getPaddingLeft(), scrollContainer.getPaddingTop(),
						scrollContainer.getPaddingRight(), scrollContainer.getPaddingBottom() + UiHelper.narrowWidth);
				scrollContainer.invalidate();
				return;
			}
			else if (scrollContainer instanceof android.widget.FrameLayout)
			{
				popupDialog.show();
				return;
			}
			scrollContainer = (View) scrollContainer.getParent();
		}
	}

	private void hidePopup()
	{
		if (!isPopupShowing())
		{
			return;
		}

		// Takes back the padding showPopup added. Both calls check isPopupShowing, so each show
		// adds it once and each hide removes it once.
		if (scrollContainer instanceof ScrollView)
		{
			scrollContainer.setPadding(scrollContainer.getPaddingLeft(), scrollContainer.getPaddingTop(),
					scrollContainer.getPaddingRight(), scrollContainer.getPaddingBottom() - UiHelper.narrowWidth);
			scrollContainer.invalidate();
		}
		popupDialog.dismiss();
	}

	private boolean isPopupShowing()
	{
		return null != popupDialog && popupDialog.isShowing();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event)
	{
		// Key events are consumed by default. While the dialog shows, any key just hides it;
		// otherwise only an unfocused field, back or menu reaches normal handling.
		boolean ret = true;
		// 在弹出键盘对话框显示时，不直接处理按键事件，以解决在有遮罩层的情况下按键无效的问题
		if (isPopupShowing())
		{
			hidePopup();
		}
		else
		{
			// 在不具有焦点或事件为返回或菜单键时才交给系统处理
			if (!isFocused() || event.getKeyCode() == KeyEvent.KEYCODE_BACK
					|| event.getKeyCode() == KeyEvent.KEYCODE_MENU)
			{
				ret = super.dispatchKeyEvent(event);
			}
		}
		return ret;
	}

	public void onClick(final View view)
	{
		if (null == keyboard)
		{
			initKeyboard();
		}
		// Codes are reshuffled on every click, even when the dialog is already up and showPopup
		// returns at once.
		assignRandomCodes();
		showPopup();
	}

	public void onFocusChange(final View v, final boolean hasFocus)
	{
		if (hasFocus)
		{
			// 在获取焦点时不显示系统键盘
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

			if (null == keyboard)
			{
				initKeyboard();
			}
			assignRandomCodes();
			showPopup();
		}
		else
		{
			hidePopup();
		}
	}

	public void onKey(final int primaryCode, final int[] keyCodes)
	{
		// 10, the newline code, and cancel close the keyboard; 32, a space, and -100, a long press
		// on cancel, are ignored.
		if (primaryCode == 10 || primaryCode == Keyboard.KEYCODE_CANCEL)
		{
			hidePopup();
		}
		else if (primaryCode == 32 || primaryCode == -100)
		{
			return;
		}
		else if (primaryCode == Keyboard.KEYCODE_SHIFT)
		{
			if (keyboardView != null)
			{
				Keyboard currentKeyboard = keyboardView.getKeyboard();
				if (keyboard == currentKeyboard)
				{
					keyboardView.setShifted(!keyboardView.isShifted());
				}
			}
		}
		else if (primaryCode == Keyboard.KEYCODE_DELETE)
		{
			// Delete drops the last '*' and, if password is as long as the mask was, its last
			// character. After typing 'ab' the field shows '**', and delete leaves '*' and 'a'.
			int length = editText.getText().toString().length();
			if (length > 0)
			{
				editText.setText(editText.getText().subSequence(0, length - 1));
				// 由于软键盘隐藏光标，所以不用处理光标
				if (password.length() == length)
				{
					password.deleteCharAt(length - 1);
				}
			}
		}
		else
		{
			// Any other code is looked up as a letter or digit. With shift on, its first character
			// is upper-cased, so 'a' is stored as 'A'.
			String label = (String) codeToLabel.get(primaryCode);
			if (keyboardView.isShifted())
			{
				char ch = label.toCharArray()[0];
				password.append(Character.toUpperCase(ch));

			}
			else
			{
				password.append(label);
			}

			editText.setText(editText.getText().append("*"));
			// If adding '*' did not lengthen the field, the character just added to password is
			// removed again, so the two lengths stay equal.
			if (password.length() > editText.getText().length())
			{ // 明文长度不超过显示的掩码长度
				password.deleteCharAt(password.length() - 1);
			}

		}
	}

	/**
	 * The remaining callbacks come from OnKeyboardActionListener and do nothing here.
	 */
	public void onPress(final int primaryCode)
	{
	}

	public void onRelease(final int primaryCode)
	{
	}

	public void onText(final CharSequence text)
	{
	}

	public void swipeDown()
	{
	}

	public void swipeLeft()
	{
	}

	public void swipeRight()
	{
	}

	public void swipeUp()
	{
	}

}
