package com.lorneza.app.model.ipo;

/**
 * 申购单类型接口
 */

public interface IPOSubmitted {
    /**
     * 将一种类型转为另一种类型
     * @param listCls 转换的数据类型
     * @param <T> 受到申购单类型接口约束的类
     * @return 转换后的对象
     */
    <T extends IPOSubmitted> T convert(Class<T> listCls);
}
