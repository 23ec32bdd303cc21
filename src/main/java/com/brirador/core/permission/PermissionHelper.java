package com.brirador.core.permission;

public class PermissionHelper {
}
