package com.brirador.wygljava.agent.data.entity.equipBuild;

import java.io.Serializable;
/**
 * InspectTaskE
 */
public class InspectTaskE implements Serializable {

}
