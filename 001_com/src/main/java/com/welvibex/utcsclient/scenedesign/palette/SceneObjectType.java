/*
 * Describes one palette entry: its name, category, title key and component class, plus four images
 * loaded at construction under the suffixes active, inactive, preview and noresource. PreviewLabel
 * draws the preview image, and the localized title from toString becomes that label's tooltip.
 */
package com.welvibex.utcsclient.scenedesign.palette;

import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.ui.ResourceManager;

public class SceneObjectType {
	
    public String name;
    public ImageSet resources;
    public Class componentClass;
    public String type;
    public String titleKey;
    final SceneObjectRegistry catalog; 
	public SceneObjectType(
	        SceneObjectRegistry catalog, 
	        String name, 
	        String type, 
	        String titleKey,
	        Class componentClass) {
	    super();
	    
	    this.catalog = catalog;
		this.name= name;
		this.componentClass= componentClass;
		this.type= type;
		this.titleKey= titleKey;
		resources= new ImageSet(name);
        loadResource(name, "active");
        loadResource(name, "inactive");
        loadResource(name, "preview");
        loadResource(name, "noresource");
	}

    private void loadResource(String name, String suffix) {
        // For name "bulb" and suffix "preview" the lookup is "scene/bulb_preview.png"; a null or
        // empty result switches to "scene/_what_preview.png", and that fallback name is the one
        // FileData records.
        String resource= name +"_"+suffix+".png";
        byte[] data= ResourceManager.getInstance().getNonbrandBytes(
                "scene/" + resource);
        if (data == null || data.length == 0) {
            resource = "_what_"+suffix+".png";
            data= ResourceManager.getInstance().getNonbrandBytes(
                    "scene/" + resource);
        }
        resources.putImage(suffix,
                new FileData(data, resource));
    }

    @Override
    public String toString() {
		return ResourceManager.getInstance().getText(titleKey);
	}

    public PreviewLabel createLabel() {
        return new PreviewLabel(toString(), this);
    }
}
