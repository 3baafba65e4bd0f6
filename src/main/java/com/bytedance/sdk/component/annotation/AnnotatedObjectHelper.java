/*
 * Fills selected fields of objects whose class carries ServiceName from a value map using
 * reflection, and can replace a RequestNode with a fresh instance of its own class. injectFields
 * checks the class annotation. injectFieldsOf then walks every field from getAllFields, including
 * inherited ones, keeps those marked with FieldKey, works out a key for each and hands the binding
 * to FieldBinder. One lazily created instance is shared through getInstance.
 */
package com.bytedance.sdk.component.annotation;

import android.text.TextUtils;

import com.bytedance.sdk.component.pipeline.binding.field.FieldBinder;
import com.bytedance.sdk.component.pipeline.meta.FieldKey;
import com.bytedance.sdk.component.pipeline.meta.ServiceName;
import com.bytedance.sdk.component.pipeline.node.RequestNode;
import com.bytedance.sdk.component.url.CamelCaseUtils;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AnnotatedObjectHelper extends BaseHelper {
	private AnnotatedObjectHelper() {}
	
	/**
	 * The first check skips the lock once the instance exists. The second check, inside the lock,
	 * stops two threads that both saw null from each creating an instance. The instance field is
	 * inherited from BaseHelper.
	 */
	public static AnnotatedObjectHelper getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (AnnotatedObjectHelper.class) {
			if (instance != null) {
				return instance;
			}
			instance = new AnnotatedObjectHelper();
		}
		return instance;
	}
	
	/**
	 * Returns oldStage unchanged in three cases: its class lacks ServiceName, the annotation value
	 * equals one fixed decoded name, or reflective construction throws (for example, when there is
	 * no accessible no-arg constructor). Otherwise it returns a new instance made by the no-arg
	 * constructor, so state held by oldStage is not carried over.
	 */
	public RequestNode recreateIfNeeded(RequestNode oldStage) {
		try {
			Class<?> clazz = oldStage.getClass();
			if (!clazz.isAnnotationPresent(ServiceName.class)) {
				return oldStage;
			}
			ServiceName serviceName = clazz.getAnnotation(ServiceName.class);
			if (decrypt_string.decrypt(new int[]{8911, 156, 134, 129, 136, 131, 138, 155, 128, 129}).equals(serviceName.value())) {
				return oldStage;
			}
			return (RequestNode) clazz.newInstance();
		} catch (Throwable e) {}
		return oldStage;
	}
	
	public void injectFields(Object object, Map<String, Object> codeMap) {
		if (object == null) {
			return;
		}
		
		Class<?> clazz = object.getClass();
		if (!clazz.isAnnotationPresent(ServiceName.class)) {
			return;
		}
		injectFieldsOf(object, codeMap, clazz);
	}
	
	private static void injectFieldsOf(Object object, Map<String, Object> codeMap, Class<?> clazz) {
		Field[] declaredFields = getAllFields(clazz);
		for (Field field : declaredFields) {
			if (field == null) {
				continue;
			}
			if (!field.isAnnotationPresent(FieldKey.class)) {
				continue;
			}
			FieldKey fieldKey = field.getAnnotation(FieldKey.class);
			if (fieldKey == null) {
				continue;
			}
			
			// Needed so private fields can be bound.
			field.setAccessible(true);
			String key = fieldKey.value();
			// When FieldKey gives no value, the key comes from the field name with its first
			// character dropped and then converted to snake case: mUserId becomes UserId, then
			// user_id.
			if (TextUtils.isEmpty(key)) {
				key = CamelCaseUtils.toSnakeCaseTrimmed(field.getName(), true);
			}
			if (TextUtils.isEmpty(key)) {
				continue;
			}

			FieldBinder.bind(object, codeMap, field, key);
		}
	}

	/**
	 * Collects the declared fields of cls and of each superclass up to, but not including, Object,
	 * with subclass fields first. A field name that occurs in several classes of the chain appears
	 * once per declaring class. A null cls gives an empty array.
	 */
	public static Field[] getAllFields(Class<?> cls) {  
        List<Field> fieldList = new ArrayList<Field>();  	
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            List<Field> arrays = new ArrayList<Field>(Arrays.asList(c.getDeclaredFields()));  
            fieldList.addAll(arrays);  
            c = c.getSuperclass();  
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);  
        return fields;  
    }
	
}
