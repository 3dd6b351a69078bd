/*
 * Holds lists of server beans for services, place types, part types, element types, evaluation
 * criterion types, their link rows and creneaux, and writes them into the mobile database.
 * injectData walks the lists in a fixed order. It turns each bean into an entity with create() and
 * passes that entity to the matching DAO singleton's createOrUpdate. The lists are set through the
 * setters before injectData runs. The getters and setters hand out and replace the list objects
 * themselves, not copies.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.database.dao.planning.audited.CreneauDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceTypeLieuDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementTypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypePartieDAO;
import com.seltaren.eezyclean.service.bean.server.planning.audited.CreneauServerBean;
import com.seltaren.eezyclean.service.bean.server.site.audited.ServiceServerBean;
import com.seltaren.eezyclean.service.bean.server.site.audited.ServiceTypeLieuServerBean;
import com.seltaren.eezyclean.service.bean.server.site.audited.TypeCritereEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.site.audited.TypeElementServerBean;
import com.seltaren.eezyclean.service.bean.server.site.audited.TypeElementTypeCritereEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.site.audited.TypeLieuServerBean;
import com.seltaren.eezyclean.service.bean.server.site.audited.TypePartieServerBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceServiceBeanManager extends AbstractServiceBeanManager {

    /**
     * Every list starts empty, so a list that is never set makes injectData skip its block. A
     * setter can replace a list with null, and the null checks in injectData treat that as nothing
     * to write as well.
     */
    List<ServiceServerBean> services = new ArrayList<>();
    List<ServiceTypeLieuServerBean> serviceTypeLieux = new ArrayList<>();
    List<TypeLieuServerBean> typeLieux = new ArrayList<>();
    List<TypePartieServerBean> typeParties = new ArrayList<>();
    List<TypeElementServerBean> typeElements= new ArrayList<>();
    List<TypeElementTypeCritereEvaluationServerBean> typeElementTypeCritereEvaluations= new ArrayList<>();
    List<TypeCritereEvaluationServerBean> typeCritereEvaluations= new ArrayList<>();
    List<CreneauServerBean> creneaux= new ArrayList<>();

    /**
     * Insert le data venant du serveur (et ajouter à this) dans la database mobile
     * @throws PlatformException
     */
    @Override
    public void injectData() throws PlatformException
    {
        // The blocks run in this order: services, place types, service/place-type links, part
        // types, element types, element/criterion links, criterion types, then creneaux. No
        // exception is caught here. A PlatformException from any create() or createOrUpdate stops
        // the method and leaves the later lists unwritten. Rows already handed to a DAO are not
        // undone by this method.
        if (services!=null && !services.isEmpty()){
            for(ServiceServerBean serviceServerBean : services){
                // There is one DAO call per bean and no batching, so the number of database calls
                // grows with the list size.
                ServiceDAO.getInstance().createOrUpdate(serviceServerBean.create());
            }
        }
        if (typeLieux!=null && !typeLieux.isEmpty()) {
            for (TypeLieuServerBean typeLieuServerBean : typeLieux) {
                TypeLieuDAO.getInstance().createOrUpdate(typeLieuServerBean.create());
            }
        }
        if (serviceTypeLieux!=null && !serviceTypeLieux.isEmpty()) {
            for (ServiceTypeLieuServerBean serviceTypeLieuServerBean : serviceTypeLieux) {
                ServiceTypeLieuDAO.getInstance().createOrUpdate(serviceTypeLieuServerBean.create());
            }
        }
        if (typeParties!=null && !typeParties.isEmpty()) {
            for (TypePartieServerBean typePartieServerBean : typeParties) {
                TypePartieDAO.getInstance().createOrUpdate(typePartieServerBean.create());
            }
        }
        if (typeElements!=null && !typeElements.isEmpty()) {
            for (TypeElementServerBean typeElementServerBean : typeElements) {
                TypeElementDAO.getInstance().createOrUpdate(typeElementServerBean.create());
            }
        }
        if (typeElementTypeCritereEvaluations!=null && !typeElementTypeCritereEvaluations.isEmpty()) {
            for (TypeElementTypeCritereEvaluationServerBean typeElementTypeCritereEvaluationServerBean : typeElementTypeCritereEvaluations) {
                TypeElementTypeCritereEvaluationDAO.getInstance().createOrUpdate(typeElementTypeCritereEvaluationServerBean.create());
            }
        }
        if (typeCritereEvaluations!=null && !typeCritereEvaluations.isEmpty()) {
            for (TypeCritereEvaluationServerBean typeCritereEvaluationServerBean : typeCritereEvaluations) {
                TypeCritereEvaluationDAO.getInstance().createOrUpdate(typeCritereEvaluationServerBean.create());
            }
        }
        if (creneaux!=null && !creneaux.isEmpty()) {
            for (CreneauServerBean creneauServerBean : creneaux) {
                // Creneau is the only list whose create() result is checked here. A null entity is
                // skipped and the loop goes on with the next bean, where the other blocks would
                // pass the result straight to createOrUpdate.
                Creneau creneau = creneauServerBean.create();
                if (creneau!=null) {
                    CreneauDAO.getInstance().createOrUpdate(creneau);
                }
            }
        }

    }

    /**
     * The getters return the live list, so adding to the returned list changes what injectData
     * will write.
     */
    public List<ServiceServerBean> getServices() {
        return services;
    }

    /**
     * The setters replace the whole list. Null is accepted and makes injectData skip that kind of
     * row.
     */
    public void setServices(List<ServiceServerBean> services) {
        this.services = services;
    }

    public List<ServiceTypeLieuServerBean> getServiceTypeLieux() {
        return serviceTypeLieux;
    }

    public void setServiceTypeLieux(List<ServiceTypeLieuServerBean> serviceTypeLieux) {
        this.serviceTypeLieux = serviceTypeLieux;
    }

    public List<TypeLieuServerBean> getTypeLieux() {
        return typeLieux;
    }

    public void setTypeLieux(List<TypeLieuServerBean> typeLieux) {
        this.typeLieux = typeLieux;
    }

    public List<TypePartieServerBean> getTypeParties() {
        return typeParties;
    }

    public void setTypeParties(List<TypePartieServerBean> typeParties) {
        this.typeParties = typeParties;
    }

    public List<TypeElementServerBean> getTypeElements() {
        return typeElements;
    }

    public void setTypeElements(List<TypeElementServerBean> typeElements) {
        this.typeElements = typeElements;
    }

    public List<TypeElementTypeCritereEvaluationServerBean> getTypeElementTypeCritereEvaluations() {
        return typeElementTypeCritereEvaluations;
    }

    public void setTypeElementTypeCritereEvaluations(List<TypeElementTypeCritereEvaluationServerBean> typeElementTypeCritereEvaluations) {
        this.typeElementTypeCritereEvaluations = typeElementTypeCritereEvaluations;
    }

    public List<TypeCritereEvaluationServerBean> getTypeCritereEvaluations() {
        return typeCritereEvaluations;
    }

    public void setTypeCritereEvaluations(List<TypeCritereEvaluationServerBean> typeCritereEvaluations) {
        this.typeCritereEvaluations = typeCritereEvaluations;
    }

    public List<CreneauServerBean> getCreneaux() {
        return creneaux;
    }

    public void setCreneaux(List<CreneauServerBean> creneaux) {
        this.creneaux = creneaux;
    }
}
