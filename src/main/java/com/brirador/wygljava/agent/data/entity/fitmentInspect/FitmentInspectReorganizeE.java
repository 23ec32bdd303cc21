package com.brirador.wygljava.agent.data.entity.fitmentInspect;

import java.io.Serializable;
import java.util.List;

public class FitmentInspectReorganizeE implements Serializable {
}
