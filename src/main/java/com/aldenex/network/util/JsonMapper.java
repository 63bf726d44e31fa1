package com.aldenex.network.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.JavaType;

/**
 * json与对象转换
 */
public class JsonMapper {
	
	/**
	 * Used for both writing and reading dates, so dates written here read back. The pattern is 17
	 * digits followed by a zone offset such as +0800.
	 */
	public static final String DATE_FORMAT = "yyyyMMddHHmmssSSSZ";
	
	/** The Constant _DEFAULT_ENCODING. */
	public static final String _DEFAULT_ENCODING = "UTF-8";

	/** The Constant jf. */
	private static final JsonFactory jf = new JsonFactory();
	
	static {
		// These lenient parsing features are set on the shared factory, so every read through the
		// mapper accepts unquoted and single-quoted names and strings.
		jf.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);//是否构允许使用非双引号属性名字 
		jf.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);   //是否允许单引号来包裹Json String
	}	
	
	/**
	 * One mapper is shared by all methods. Static blocks run in textual order, so it is built from
	 * the already configured factory before the block below adjusts it. The with(...) calls return
	 * new config objects, which is why each one is set back on the mapper.
	 */
	private static final ObjectMapper sObjectMapper = new ObjectMapper(jf);

	static {
		
		//序列化配置信息
		SerializationConfig sc = sObjectMapper.getSerializationConfig();
		
		//设置以annotation方式管理JSON转换属性，并设置序列化时的日期格式
		sObjectMapper.setSerializationConfig(sc.with(SerializationConfig.Feature.USE_ANNOTATIONS).withDateFormat(new SimpleDateFormat(DATE_FORMAT)));
		
		//反序列化配置信息 
		DeserializationConfig dc = sObjectMapper.getDeserializationConfig();
		
		//设置以nnotation方式管理JSON转换属性
		//设置反序列化时格式化日期 
		sObjectMapper.setDeserializationConfig(dc.with(DeserializationConfig.Feature.USE_ANNOTATIONS).withDateFormat(new SimpleDateFormat(DATE_FORMAT)));
		
		//设置当反序列化时遇到在json中出现，而pojo不存在的字段时进行忽略处理 
		sObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/**
	 * Gets the mapper.
	 * 
	 * @return the mapper
	 */
	private static ObjectMapper getMapper() {
		return sObjectMapper;
	}
	
	/**
	 * json转singlepojo
	 * @param json
	 * @param pojoClass
	 * @return
	 * @throws JsonProcessingException
	 * @throws IOException
	 */
	public static <T> T node2pojo(JsonNode json, Class<T> pojoClass) throws JsonProcessingException, IOException {
        T pojo = null;
        
        // A null node gives null instead of an exception.
        if (json == null) {
            return null;
        }
        
        JsonParser jp = null;
        try {
            // The parser walks the tree and is closed in finally. A failure on close is swallowed
            // so it cannot replace the read result or the original exception.
            jp = json.traverse();
            pojo = getMapper().readValue(jp, pojoClass);
        } finally {
            if (jp != null) {
                try {
                    jp.close();
                } catch (IOException ioe) {
                }
            }
        }
        return pojo;
    }
	/**
	 * json转pojoList
	 * @param json
	 * @param pojoClass
	 * @return
	 * @throws JsonProcessingException
	 * @throws IOException
	 */
	public static <T> ArrayList<T> node2PojoList(JsonNode json, Class<T> pojoClass) throws JsonProcessingException,
            IOException {
		ArrayList<T> pojos = null;

        // A null node gives null, not an empty list.
        if (json == null) {
            return null;
        }

        JsonParser jp = null;
        try {
            jp = json.traverse();
            // The element type is supplied explicitly. With only ArrayList.class, Jackson would
            // build each element as a Map.
            JavaType collectionType = getCollectionType(ArrayList.class, pojoClass);
            pojos = getMapper().readValue(jp, collectionType);
        } finally {
            if (jp != null) {
                try {
                    jp.close();
                } catch (IOException ioe) {
                }
            }
        }
        return pojos;
    }
	/**
	 * 组合集合类型
	 * Construct a collection type.
	 * @param collectionClass
	 * @param elementClasses
	 * @return
	 */
	private static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        // For example, (ArrayList.class, Foo.class) gives ArrayList<Foo>.
        return getMapper().getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

	
	/**
	 * 将json字节数组转换成pojo对象
	 * 
	 * @param <E>
	 *            the element type
	 * @param bytenArray
	 *            the json bytes
	 * @param clazz
	 *            the clazz
	 * @return the e
	 * @throws Exception
	 *             the exception
	 */
	public static <E> E json2pojo(byte[] bytenArray, Class<E> clazz) throws Exception {
		// Reads the whole array. A null array fails on .length before the mapper is called.
		return getMapper().readValue(bytenArray, 0, bytenArray.length, clazz);
	}
	/**
	 * 将json字符串转换成pojo对象
	 * 
	 * @param <E>
	 *            the element type
	 * @param jsonString
	 *            the json string
	 * @param clazz
	 *            the clazz
	 * @return the e
	 * @throws Exception
	 *             the exception
	 */
	public static <E> E json2pojo(String jsonString, Class<E> clazz) throws Exception {
		return getMapper().readValue(jsonString, clazz);
	}

	
	/**
	 * 将json文件转示成pojo对象
	 * 
	 * @param jsonFile
	 *            the json file
	 * @param clazz
	 *            the clazz
	 * @return the e
	 * @throws Exception
	 *             the exception
	 */
	public static <E> E json2pojo(File jsonFile, Class<E> clazz) throws Exception {
		return getMapper().readValue(jsonFile, clazz);
	}

	
	/**
	 * 将pojo对象转换成json字符串
	 * 
	 * @param object
	 *            the object
	 * @return the json string
	 * @throws Exception
	 *             the exception
	 */
	public static String getJsonString(Object object) throws Exception {
		// Dates are written with DATE_FORMAT, and annotations on the object are honoured.
		return getMapper().writeValueAsString(object);
	}

	
	/**
	 * 将对象写入到文件
	 * 
	 * @param resultFile
	 *            the result file
	 * @param object
	 *            the object
	 * @throws Exception
	 *             the exception
	 */
	public static void writeJsonFile(File resultFile, Object object) throws Exception {
		getMapper().writeValue(resultFile, object);
	}

	
	/**
	 * Gets the entity string.
	 * 
	 * @param httpEntity
	 *            the http entity
	 * @return the entity string
	 * @throws ParseException
	 *             the parse exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static String getEntityString(HttpEntity httpEntity) throws ParseException, IOException {
		// UTF-8 applies only when the entity declares no charset. The entity content is consumed
		// by this call.
		return EntityUtils.toString(httpEntity, _DEFAULT_ENCODING);
	}
	
	public static byte[] getEntityByteArray(HttpEntity httpEntity)throws ParseException,IOException{
		// Raw bytes with no charset handling, suitable for json2pojo(byte[], Class).
		return EntityUtils.toByteArray(httpEntity);
	}
}
