package cn.drabevex.easyandroid.util.character;

import android.text.SpannableStringBuilder;

public class Spanny extends SpannableStringBuilder {
}
