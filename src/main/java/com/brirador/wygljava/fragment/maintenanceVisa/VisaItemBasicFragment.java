package com.brirador.wygljava.fragment.maintenanceVisa;
import android.support.v4.app.Fragment;


/**
 * VisaItemBasicFragment
 */
public class VisaItemBasicFragment extends Fragment {

}
