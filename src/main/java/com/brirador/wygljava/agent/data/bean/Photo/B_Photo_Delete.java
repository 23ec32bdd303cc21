package com.brirador.wygljava.agent.data.bean.Photo;

public class B_Photo_Delete {
}
