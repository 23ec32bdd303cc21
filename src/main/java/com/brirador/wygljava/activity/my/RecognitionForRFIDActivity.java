package com.brirador.wygljava.activity.my;
import com.brirador.wygljava.activity.BaseActivity;


/**
 * RecognitionForRFIDActivity
 */
public class RecognitionForRFIDActivity extends BaseActivity {

}
