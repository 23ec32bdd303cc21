/*
 * Fields of one undertaking inspection count answer: completed, unchecked, re-check and revise
 * counts, plus the check rate as a float.
 */
package com.brirador.wygljava.activity.undertake.bean;

import java.io.Serializable;
import java.util.List;

public class UndertakeCountBean implements Serializable {
    public int CheckCompCount;
    public float CheckRate;
    public int CheckUnCompCount;
    public int ReCheckUnCompCount;
    public int ReviseUnCompCount;
}
