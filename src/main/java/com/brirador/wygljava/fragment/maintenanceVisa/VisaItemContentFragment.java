package com.brirador.wygljava.fragment.maintenanceVisa;
import android.support.v4.app.Fragment;


/**
 * VisaItemContentFragment
 */
public class VisaItemContentFragment extends Fragment {

}
