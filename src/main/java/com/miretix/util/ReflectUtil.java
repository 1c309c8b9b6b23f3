/*
 * Reflection helpers that load a class by its fully qualified name and then open it as an
 * activity, read or write one of its declared fields, or call one of its declared methods. The
 * field and method helpers each act on a fresh instance built through the public no-argument
 * constructor, so nothing is kept between calls. getFieldName searches a class's fields for one
 * whose value matches an object. getAnnotationClass lists every class name in the app's dex file,
 * loads those whose names contain a string and keeps the ones that carry an annotation.
 */
package com.miretix.util;

import android.content.Context;
import android.content.Intent;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * @description: 反射工具类
 */
public class ReflectUtil {

    /**
     * 切换页面
     *
     * @param packageName 包名
     */
    public static void gotoActivity(Context mContext, String packageName) throws ClassNotFoundException {
        try {
            // The name must be fully qualified, and the resolved class becomes the explicit target
            // of the Intent.
            Class<?> classObj = Class.forName(packageName);
            Intent intent = new Intent(mContext, classObj);
            mContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw e;
        }
    }

    /**
     * 根据字段名和包名获取字段内容
     *
     * @param packageName 包名
     * @param fieldName   字段名
     */
    public static Object getParam(String packageName, String fieldName) throws NoSuchFieldException, ClassNotFoundException, InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        try {
            // 无参数构造
            Class<?> classObj = Class.forName(packageName);
            // getConstructor() finds only a public no-argument constructor; without one,
            // NoSuchMethodException is thrown before the field is looked up.
            Object obj = classObj.getConstructor().newInstance();
            // getDeclaredField sees only fields declared by this class, not inherited ones, and
            // setAccessible on the next line lets private fields be read.
            Field field = classObj.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw e;
        }
    }

    /**
     * 根据字段名和包名设置字段内容
     *
     * @param packageName 包名
     * @param fieldName   字段名
     * @param value       字段内容
     */
    public static void setParam(String packageName, String fieldName, Object value) throws NoSuchFieldException, ClassNotFoundException, InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        try {
            Class<?> classObj = Class.forName(packageName);
            Object obj = classObj.getConstructor().newInstance();
            Field field = classObj.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A static field is written for the class as a whole; an instance field is written on
            // the object built in this call.
            field.set(obj, value);
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw e;
        }
    }

    /**
     * 反射调用方法
     *
     * @param packageName 包名
     * @param methodName  方法名
     * @param argsType    参数类型
     * @param args        实参
     */
    public static Object invokeMethod(String packageName, String methodName, Class<?>[] argsType, Object[] args) throws ClassNotFoundException, InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        try {
            Class<?> classObj = Class.forName(packageName);
            Object obj = classObj.getConstructor().newInstance();
            // argsType must match the declared parameter types exactly, and only methods declared
            // by this class are found; an exception thrown by the method itself reaches the caller
            // wrapped in InvocationTargetException.
            Method method = classObj.getDeclaredMethod(methodName, argsType);
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw e;
        }
    }

    /**
     * 根据值获取字段名称
     *
     * @param classObj 反射类
     * @param obj      反射对象
     */
    public static String getFieldName(Class<?> classObj, Object obj) {

        // getDeclaredFields returns this class's own fields, static and private ones included, in
        // an order the API does not fix, so when several fields match, which one is returned is
        // not fixed either.
        Field[] fields = classObj.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String fieldName = field.getName();
            try {
                // A null obj ends the search with an empty string.
                if (obj == null)
                    return "";
                // The field is read with obj as the receiver; static fields ignore it, and an
                // instance field that obj does not carry is skipped.
                Object value = field.get(obj);
                // A field whose value is null is skipped and the search goes on.
                if (value == null)
                    continue;
                // Matching is by hashCode alone: a field holding Integer 7 matches an obj of
                // Integer 7, and any two objects with equal hash codes count as a match.
                if (value.hashCode() == obj.hashCode())
                    return fieldName;
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取类名中包含指定字符串且带有指定注解的类
     *
     * @param superClassName 类名中需包含的字符串
     * @param aClass         注解类名
     */
    public static ArrayList<Class<?>> getAnnotationClass(Context mContext, String superClassName, Class<? extends Annotation> aClass) {

        ArrayList<Class<?>> classList = new ArrayList<>();

        // Any exception during the scan ends it, including a context class loader that is not a
        // PathClassLoader, and the classes gathered so far are returned.
        try {
            // 获取类加载器
            PathClassLoader pathClassLoader = (PathClassLoader) Thread.currentThread().getContextClassLoader();
            // Opens the installed package file so its class names can be listed before any class
            // is loaded.
            DexFile dexFile = new DexFile(mContext.getPackageResourcePath());
            // 获取所有类信息
            Enumeration<String> enumeration = dexFile.entries();
            while (enumeration.hasMoreElements()) {
                // 获取类信息
                String className = enumeration.nextElement();
                // This is a plain substring test: with "Activity", both MainActivity and
                // ActivityHelper pass.
                if (!className.contains(superClassName))
                    continue; // 排除类名中不包含指定字符串的类
                // Passing true runs the static initializer of each class that passes the name test
                // as it is loaded.
                Class<?> classObj = Class.forName(className, true, pathClassLoader);
                // 获取类的注解
                if (classObj.getAnnotation(aClass) != null) {
                    // 保存所有注解类
                    classList.add(classObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return classList;
    }
}
