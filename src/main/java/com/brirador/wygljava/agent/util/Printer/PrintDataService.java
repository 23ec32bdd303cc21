package com.brirador.wygljava.agent.util.Printer;

public class PrintDataService {
	public String ALIGN_CENTER;
	public String ALIGN_LEFT;
	public String DOUBLE_HEIGHT_WIDTH;
	public String RESET;
}
