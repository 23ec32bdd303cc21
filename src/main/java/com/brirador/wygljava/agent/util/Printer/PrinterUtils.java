package com.brirador.wygljava.agent.util.Printer;

public class PrinterUtils {
}
