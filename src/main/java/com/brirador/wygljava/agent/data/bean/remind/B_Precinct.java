package com.brirador.wygljava.agent.data.bean.remind;

public class B_Precinct {
}
