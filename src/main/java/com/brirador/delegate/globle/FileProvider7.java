package com.brirador.delegate.globle;

public class FileProvider7 {
}
