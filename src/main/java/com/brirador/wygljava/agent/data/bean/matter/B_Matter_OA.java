package com.brirador.wygljava.agent.data.bean.matter;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
/**
 * B_Matter_OA
 */
public class B_Matter_OA extends BBase implements Serializable {

	public HashMap<String, Object> getMail(String p0, int p1, int p2, int p3) {
		return null;
	}

	public HashMap<String, Object> deleteMail(Object p0) {
		return null;
	}

	public HashMap<String, Object> setMailAllReaded() {
		return null;
	}

	public HashMap<String, Object> getSendedMail(String p0, int p1, Object p2) {
		return null;
	}

	public HashMap<String, Object> getTodo(String p0, String p1, int p2, int p3, int p4, int p5, String p6, String p7, int p8) {
		return null;
	}

	public HashMap<String, Object> getThirdTodo(String p0, int p1) {
		return null;
	}

	public HashMap<String, Object> getTodoTypeList() {
		return null;
	}

	public HashMap<String, Object> getFlowTodo(String p0, String p1) {
		return null;
	}

	public HashMap<String, Object> getFlowTodoTypeList() {
		return null;
	}

	public HashMap<String, Object> setAgreeSteps(String p0) {
		return null;
	}

	public HashMap<String, Object> setFlowTodoIsReadInMessageCenter(int p0, long p1, long p2) {
		return null;
	}

	public HashMap<String, Object> getSharedFlowList(String p0) {
		return null;
	}

	public HashMap<String, Object> getSharedFlow(String p0) {
		return null;
	}

	public HashMap<String, Object> setTimerRead(int p0) {
		return null;
	}

	public HashMap<String, Object> getDoc(String p0, Object p1, int p2, int p3, int p4) {
		return null;
	}

	public HashMap<String, Object> getTimer(String p0, Object p1, int p2, int p3) {
		return null;
	}

	public HashMap<String, Object> setTimerAllReaded() {
		return null;
	}

	public HashMap<String, Object> setDocAllReaded() {
		return null;
	}

	public HashMap<String, Object> getReqData() {
		return null;
	}
}
