package com.soldatix.saoma;

public class MipcaActivityCapture {
}
