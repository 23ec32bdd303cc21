package com.brirador.wygljava.agent.data.entity.phpt;

public class HospitalE {
}
