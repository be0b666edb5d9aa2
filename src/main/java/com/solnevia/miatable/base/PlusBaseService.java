package com.solnevia.miatable.base;

/**
 * 各 model 接口的标记接口。
 */
public interface PlusBaseService {
}
