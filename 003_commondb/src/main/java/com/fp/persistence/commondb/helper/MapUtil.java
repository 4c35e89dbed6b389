package com.fp.persistence.commondb.helper;

import com.fp.persistence.commondb.exception.CommondbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe singleton para el manejo de maps
 */
public final class  MapUtil {
	
	private static MapUtil instance = null;
	
	private MapUtil(){}
	
	public static MapUtil getInstance(){
		synchronized (MapUtil.class) {
			
			if(instance==null){
				
				instance = new MapUtil();
			}
			
			return instance;
		}
	}
	/**
	 * Metodo que pasa una lista de arreglos de object a una lista de mapas, se ingresan los nombre
	 * dependiendo de la posicion de los datos
	 * @param pData
	 * @param pNames
	 * @return
	 * @throws CommondbException
	 */
	public List<Map<String, Object>> arrayToMapList(List<Object[]> pData, String... pNames)throws CommondbException{
		
		List<Map<String, Object>> data= new ArrayList<Map<String,Object>>();
		
		for(Object[] obj:pData){
			
			data.add(arrayToMap(obj, pNames));
		}
		
		return data;
		
	}
	/**
	 * Metodo que convierte un arreglo de objetos un map.
	 * Los nombres corresponden a cada attributo en la posicion que se tenga en el arreglo.
	 * @param pData
	 * @param pNames
	 * @return
	 * @throws CommondbException
	 */
	public Map<String, Object> arrayToMap(Object[] pData, String... pNames)throws CommondbException{
		
		Map<String, Object> data=new HashMap<String, Object>();
		
		if(pData==null || pNames== null || pData.length<pNames.length){
			
			throw new CommondbException("COMMONDB-00021","NUMERO DE ETIQUETAS ERRADO", new Object[]{});
		}
		
		for(int i=0;i<pData.length && i<pNames.length;i++){
			
			data.put(pNames[i], pData[i]);
		}
		
		return data;
		
	}
	
}
